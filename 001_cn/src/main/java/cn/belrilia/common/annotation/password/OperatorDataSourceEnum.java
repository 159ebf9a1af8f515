/*
 * Operator categories for password-change logs; OTHER is its only constant.
 */
package cn.belrilia.common.annotation.password;

/**
 * 密码变更日志的操作人类别
 */
public enum OperatorDataSourceEnum {
    OTHER
}
