package com.beltetec.cloud.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltetec.cloud.PlatformTest;
import com.beltetec.cloud.data.model.CloudFileList;
import com.beltetec.cloud.data.model.Group;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Test;

public class CloudDiskGroupPlayTest extends PlatformTest {

    @Test
    public void cloudDiskPagesNewestFirstAndDeletes() {
        AppViewModel viewModel = new AppViewModel();
        viewModel.addContext(activity);
        // 500 MiB as bytes: 500 × 1024 × 1024 = 524,288,000.
        assertEquals(Long.valueOf(500L * 1024 * 1024), next(viewModel.getCloudSizeResult(), viewModel::getCloudTotalSize).getSuccess());
        // The recount after the delete uses the same arguments, so the two totals compare
        // directly.
        CloudFileList page = next(viewModel.getCloudFileResult(), () -> viewModel.getCloudDiskPage(1, 20, null, 2, true, false)).getSuccess();
        assertEquals(Long.valueOf(2), page.getTotal());
        // Newest first: the most recent upload is at index 0.
        assertEquals("抖音.apk", page.getList().get(0).getName());

        assertEquals("删除成功！", next(viewModel.getComOperationResult(), () -> viewModel.deletedApp(page.getList().get(0).getId()))
                .getSuccess().getObject());
        // Deleting the same id again is an error, not a second success.
        assertEquals("文件不存在", next(viewModel.getComOperationResult(), () -> viewModel.deletedApp(page.getList().get(0).getId())).getError());
        assertEquals(Long.valueOf(1), next(viewModel.getCloudFileResult(),
                () -> viewModel.getCloudDiskPage(1, 20, null, 2, true, false)).getSuccess().getTotal());
    }

    @Test
    public void groupsListTheirInstancesAndTakeNewOnes() {
        GroupViewModel viewModel = new GroupViewModel();
        viewModel.addContext(activity);
        List<Group> groups = next(viewModel.getGroupResult(), () -> viewModel.getGroup(false, "")).getSuccess().getGroups();
        // The first group has a null id yet still counts instances.
        assertNull(groups.get(0).getId());
        assertEquals(Integer.valueOf(2), groups.get(0).getInstanceCount());
        assertEquals("游戏", groups.get(2).getName());

        // Moves instances 1 and 3 into group "2"; that group is the third entry, whose count
        // becomes 3.
        assertEquals("移动分组成功！", next(viewModel.getComOperationResult(),
                () -> viewModel.instanceAddGroup("2", new ArrayList<>(Arrays.asList(1, 3)))).getSuccess().getObject());
        assertEquals(Integer.valueOf(3), next(viewModel.getGroupResult(), () -> viewModel.getGroup(false, "")).getSuccess()
                .getGroups().get(2).getInstanceCount());
        InstanceViewModel instances = new InstanceViewModel();
        instances.addContext(activity);
        assertEquals(Long.valueOf(3), next(instances.getInstanceResult(), () -> instances.getInstancesByGroup(1, 100, "2", false))
                .getSuccess().getInstances().getTotal());
    }

    @Test
    public void joiningARoomGivesThePlayersToken() {
        PlayViewModel viewModel = new PlayViewModel();
        viewModel.addContext(activity);
        // The join token is Base64 of a JSON document; its signalling address must point at the
        // local server.
        String token = next(viewModel.getPlayResult(), () -> viewModel.joinRoom("AC-SH-0002", null)).getSuccess().getJoinRoom().getBase64Str();
        JsonObject json = JsonParser.parseString(new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8)).getAsJsonObject();
        assertTrue(json.getAsJsonObject("connectInfo").getAsJsonArray("signalingServices").get(0).getAsJsonObject()
                .get("wssUrl").getAsString().startsWith("ws://127.0.0.1:"));
        // An unknown instance code fails even with the second argument set.
        assertEquals("云手机不存在", next(viewModel.getPlayResult(), () -> viewModel.joinRoom("AC-SH-9999", 2)).getError());
    }
}
