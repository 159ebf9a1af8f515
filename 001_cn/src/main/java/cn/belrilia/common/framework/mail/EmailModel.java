/*
 * Serializable email-content holder that declares no fields beyond serialVersionUID.
 */
package cn.belrilia.common.framework.mail;

import java.io.Serializable;

/**
 * 邮件内容
 */
public class EmailModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
