package cn.belrilia.common.framework.tencent.weixin.vo.send;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 图文消息中的一篇文章
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WxSendNewsMsgItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String description;
    private String url;
    private String picurl;
}
