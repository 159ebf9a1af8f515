/*
 * Function categories for password-change logs; OTHER is its only constant.
 */
package cn.belrilia.common.annotation.password;

/**
 * 密码变更日志的功能类别
 */
public enum BusinessTypeEnum {
    OTHER
}
