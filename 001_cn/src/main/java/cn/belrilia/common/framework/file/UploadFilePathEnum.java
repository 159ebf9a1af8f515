/*
 * Names the upload categories, each with a numeric code, a label and the subdirectory name that
 * UploadFileParameter.getUploadFilePath appends.
 */
package cn.belrilia.common.framework.file;

import cn.belrilia.common.framework.enums.IEnum;

public enum UploadFilePathEnum implements IEnum {

    Common(0,"通用文件","common"),
    FACE_AUTH(1,"人脸认证","faceAuth"),
    CERT(2,"证书","cert"),
    M3U8(3,"m3u8视频","m3u8"),
    SYN(3,"对接","syn"),
    CHUNK(4,"分片文件","chunk");

    private int code;
    private String desc;
    private String path;


    UploadFilePathEnum(int code, String desc, String path) {
        this.code = code;
        this.path = path;
        this.desc = desc;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public String getPath() {
        return path;
    }

   /**
    * Scans in declaration order and returns the first match, so code 3 yields M3U8 rather than
    * SYN; an unmatched code such as 99 falls back to Common.
    */
   public static UploadFilePathEnum getCode(int code){
        for(UploadFilePathEnum c : UploadFilePathEnum.values()){
            if(c.getCode() == code){
                return c;
            }
        }
        return Common;
    }


}
