package cn.belrilia.common.framework.zk;

import cn.belrilia.common.util.StringUtils;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

import org.apache.curator.framework.CuratorFramework;

/**
 * 描述: zookeeper，用来获取网站维护的设置
 *
 */
@Slf4j
@Data
public class ZkHelper {
    private String zkAddress;
    private static final String rootPath = "belrilia";
    private static final String zkpath = "/webinfo";

    /**
     * Volatile so that request threads see the value the listener thread writes, without locking.
     */
    private volatile WebSetInfo webSetInfo = null;

    /**
     * 初始化ZkHelper，主要用于监听zk数据的变化，并取变化后的值
     */
    public void init() {
        zkAddress = StringUtils.replace(zkAddress, "zookeeper://", "");//去掉地址中的协议前缀
        CuratorFramework connection = ZkUtils.getConnection(zkAddress, rootPath);
        try {
            ZkUtils.watch(connection, zkpath, data -> {
                //data就是新的数据
                webSetInfo = JSONObject.parseObject(data, WebSetInfo.class);
            });
        } catch (Exception e) {
            log.error("初始化ZkHelper 报错， ", e);
        }
    }

    /**
     * 获取网站维护信息
     *
     * @return
     */
    public WebSetInfo getWebSetInfo() {
        if (webSetInfo == null) {//非正常情况，如正常情况则不走该分支;
            CuratorFramework connection = ZkUtils.getConnection(zkAddress, rootPath);
            String data = ZkUtils.getData(connection, zkpath);
            // This client served one read only; the watch in init keeps its own.
            connection.close();
            webSetInfo = JSONObject.parseObject(data, WebSetInfo.class);
        }
        return webSetInfo;
    }


}
