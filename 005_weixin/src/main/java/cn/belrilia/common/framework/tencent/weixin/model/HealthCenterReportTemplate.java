/*
 * Declares an empty class with no fields or methods.
 */
package cn.belrilia.common.framework.tencent.weixin.model;

public class HealthCenterReportTemplate {
}
