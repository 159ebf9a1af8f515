/*
 * Operation-log module categories; OTHER is its only constant.
 */
package cn.belrilia.common.annotation;

/**
 * 操作日志模块
 */
public enum LogConstans {
    OTHER
}
