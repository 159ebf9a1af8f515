/*
 * Holds the site maintenance setting that ZkHelper parses from the watched ZooKeeper node's JSON.
 */
package cn.belrilia.common.framework.zk;

import java.io.Serializable;

import lombok.Data;

@Data
public class WebSetInfo implements Serializable {
    private boolean enable;
    private String start;
    private String end;
    private String jumpUrl;
}
