/*
 * Declares sending an email model at a given date, either on its own or with a template path and
 * model values.
 */
package cn.belrilia.common.framework.mail;

import java.util.Date;

import javax.mail.MessagingException;

import org.springframework.ui.ModelMap;

public interface IEmailService {

    void sendEmail(EmailModel emailModel, Date sendDate) throws MessagingException;

    void sendEmail(EmailModel emailModel, String templatePath, ModelMap model, Date sendDate) throws MessagingException;

}
