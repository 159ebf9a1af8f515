/*
 * Static helpers over Curator. getConnection builds and starts a namespaced client. createNode
 * creates a path and its parents if the path is absent. watch attaches a CuratorCache whose
 * listener passes each node payload, as a string, to a consumer. getData reads a node once.
 * Callers pass the client from getConnection to the other methods, so every path resolves under
 * that client's namespace.
 */
package cn.belrilia.common.framework.zk;

import java.util.function.Consumer;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.framework.recipes.cache.ChildData;
import org.apache.curator.framework.recipes.cache.CuratorCache;
import org.apache.curator.framework.recipes.cache.CuratorCacheListener;
import org.apache.curator.retry.ExponentialBackoffRetry;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.data.Stat;

/**
 * 描述: zk 获取连接，监听节点的变化
 *
 */
public class ZkUtils {

    public static CuratorFramework getConnection(String zkAddress,
                                                 String namespace) {
        CuratorFramework client = CuratorFrameworkFactory.builder()
                .connectString(zkAddress)
                .sessionTimeoutMs(5000)
                .connectionTimeoutMs(5000)
                .retryPolicy(new ExponentialBackoffRetry(1000, 3)).namespace(namespace)
                .build();
        client.start();
        return client;
    }

    public static void createNode(CuratorFramework client, String zkpath,
                                  CreateMode createMode) throws Exception {
        Stat stat = client.checkExists().forPath(zkpath);
        if (stat == null) {
            client.create()
                    .creatingParentContainersIfNeeded()
                    .withMode(createMode)
                    .forPath(zkpath);
        }
    }

    /**
     * 监听节点的变化
     *
     * @param client
     * @param zkpath
     * @param consumer
     * @throws Exception
     */
    public static void watch(CuratorFramework client, String zkpath, Consumer<String> consumer) throws Exception {
        CuratorCache nodecache = CuratorCache.build(client, zkpath);
        nodecache.listenable().addListener(new CuratorCacheListener() {

            @Override
            public void event(Type type, ChildData oldData, ChildData data) {
                //节点被删除时没有新数据
                if (data != null) {
                    // Bytes are decoded with the platform default charset, and a node with empty
                    // content yields an empty string.
                    consumer.accept(new String(data.getData()));
                }
            }
        });
        nodecache.start();
    }

    /**
     * 获取节点的值
     *
     * @param client
     * @param path
     * @return
     */
    public static String getData(CuratorFramework client, String path) {
        try {
            return new String(client.getData().forPath(path));
        } catch (Exception e) {
            // On any failure the stack trace is printed and null is returned, so callers must
            // handle a null result.
            e.printStackTrace();
        }
        return null;
    }


}
