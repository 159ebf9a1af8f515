package cn.belrilia.common.external;

import cn.belrilia.common.framework.zk.WebSetInfo;
import cn.belrilia.common.framework.zk.ZkHelper;
import cn.belrilia.common.framework.zk.ZkUtils;
import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.test.TestingServer;
import org.apache.zookeeper.CreateMode;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs against a real ZooKeeper started in this process by Curator's TestingServer.
 */
class ZkHelperTest {

    @Test
    void watchesMaintenanceSettings() throws Exception {
        try (TestingServer server = new TestingServer()) {
            CuratorFramework client = ZkUtils.getConnection(server.getConnectString(), "belrilia");
            ZkUtils.createNode(client, "/webinfo", CreateMode.PERSISTENT);
            // Creating a path that already exists must not throw.
            ZkUtils.createNode(client, "/webinfo", CreateMode.PERSISTENT);
            client.setData().forPath("/webinfo",
                    "{\"enable\":true,\"start\":\"02:00:00\",\"end\":\"04:00:00\",\"jumpUrl\":\"/maintain\"}".getBytes(StandardCharsets.UTF_8));
            // Reading a path that does not exist returns null instead of throwing.
            assertNull(ZkUtils.getData(client, "/missing"));

            ZkHelper helper = new ZkHelper();
            helper.setZkAddress("zookeeper://" + server.getConnectString());
            helper.init();
            WebSetInfo first = helper.getWebSetInfo();
            assertTrue(first.isEnable());
            assertEquals("/maintain", first.getJumpUrl());

            client.setData().forPath("/webinfo",
                    "{\"enable\":false,\"start\":\"01:00:00\",\"end\":\"02:00:00\",\"jumpUrl\":\"/x\"}".getBytes(StandardCharsets.UTF_8));
            long deadline = System.currentTimeMillis() + 10000;
            // Polls for up to 10 seconds until the helper applies the rewritten node.
            while (helper.getWebSetInfo().isEnable() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            assertFalse(helper.getWebSetInfo().isEnable());
            // The other fields follow the new JSON too, not just the enable flag.
            assertEquals("01:00:00", helper.getWebSetInfo().getStart());
            client.close();
        }
    }

    /**
     * Counts live threads whose name contains SendThread, the ZooKeeper client's I/O thread, so
     * that client connections left open can be detected.
     */
    private static long zkClientThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().contains("SendThread")).count();
    }

    @Test
    void readsWithoutAWatchLeaveNoClientOpen() throws Exception {
        try (TestingServer server = new TestingServer()) {
            ZkHelper helper = new ZkHelper();
            helper.setZkAddress(server.getConnectString());
            // The baseline is taken after the server starts, so the server's own threads are not
            // counted.
            long before = zkClientThreads();
            for (int i = 0; i < 3; i++) {
                // Without init, each call returns null; if any client stayed open, three calls
                // would leave three extra threads.
                assertNull(helper.getWebSetInfo());
            }
            long deadline = System.currentTimeMillis() + 10000;
            // A client can take a moment to close, so the count is polled for up to 10 seconds
            // before the final check.
            while (zkClientThreads() > before && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            assertTrue(zkClientThreads() <= before);
        }
    }
}
