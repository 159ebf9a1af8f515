package cn.belrilia.common.framework.file;

/**
 * 上传状态
 */
public enum UploadState {
}
