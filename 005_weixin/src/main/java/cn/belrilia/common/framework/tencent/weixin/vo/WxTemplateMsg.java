/*
 * Builds template-message JSON. The setters and add collect the recipient, template id, link, top
 * colour and named data items, each returning this so calls chain. build then assembles these into
 * one object, with the items nested under data.
 */
package cn.belrilia.common.framework.tencent.weixin.vo;

import net.sf.json.JSONObject;

/**
 * 模板消息，各 set 与 add 方法返回自身以便链式调用
 */
public class WxTemplateMsg {

    private String touser;
    private String template_id;
    private String url;
    private String topcolor;
    private final JSONObject data = new JSONObject();

    /**
     * Static factory equal to calling the constructor, so a chain can start as
     * WxTemplateMsg.New().setTouser(...).
     */
    public static WxTemplateMsg New() {
        return new WxTemplateMsg();
    }

    public WxTemplateMsg setTouser(String touser) {
        this.touser = touser;
        return this;
    }

    public WxTemplateMsg setTemplate_id(String template_id) {
        this.template_id = template_id;
        return this;
    }

    public WxTemplateMsg setTopcolor(String topcolor) {
        this.topcolor = topcolor;
        return this;
    }

    public WxTemplateMsg setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 添加一项数据，例如 add("keyword1", "内容", "#173177")
     */
    public WxTemplateMsg add(String name, String value, String color) {
        // Each item is an object with value and color; for example, add("keyword1", v, "#173177")
        // puts keyword1 mapped to that pair into data.
        JSONObject item = new JSONObject();
        item.put("value", value);
        item.put("color", color);
        // Adding a name that is already present replaces its earlier item, since data is keyed by
        // name.
        data.put(name, item);
        return this;
    }

    /**
     * 模板消息 JSON 文本
     */
    public String build() {
        // Each call creates a new top-level object from the current fields, so build can be called
        // again after more set or add calls.
        JSONObject json = new JSONObject();
        json.put("touser", touser);
        json.put("template_id", template_id);
        json.put("url", url);
        json.put("topcolor", topcolor);
        json.put("data", data);
        return json.toString();
    }
}
