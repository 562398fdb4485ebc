/*
 * Robolectric tests of PluginManager's plugin loading, run against plugin APKs built on the fly in
 * a temp folder. Each APK holds a JSON config entry and one jar per package, and each jar's Api
 * class is compiled during the test against the test class path. The singleton is cleared before
 * every test, so each test must call init before getInstance. The tests check that dexes end up
 * sorted by priority, that each named interface maps to an Api built with the plugin context, and
 * that a missing config or a failing dex shows a toast without stopping the load. They also check
 * which paths accept takes.
 */
package com.veltevio.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdkf.event.DexLoadNotifier;
import com.veltevio.sdkf.model.DexInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheLastInstance() {
        // PluginManager keeps its instance in a static field. Without clearing it by reflection,
        // an instance from an earlier test would survive, and getInstance would not throw in the
        // second test.
        ReflectionHelpers.setStaticField(PluginManager.class, "_instance", null);
    }

    /** A dex entry of the config: its jar is named after the package of its Api class. */
    private static String dex(String pkg, String dummyClass, boolean newInstance, int priority, String api) {
        // Single quotes keep the template readable; apk turns them into double quotes before
        // writing. Example: dex("puga", "puga.Api", true, 1, "IPay") gives
        // {'name':'puga.jar','dummy_class':'puga.Api','new_instance':true,'priority':1,'include_interface':['IPay']}.
        return String.format("{'name':'%s.jar','dummy_class':'%s','new_instance':%b,'priority':%d,"
                + "'include_interface':['%s']}", pkg, dummyClass, newInstance, priority, api);
    }

    /** A plugin APK with the config entry and, for each package, a jar of an IGPApi built with a Context. */
    private static File apk(String dexList, String... packages) throws Exception {
        File dir = Files.createTempDirectory("plugin").toFile();
        File apk = new File(dir, "plugin.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // A null dexList leaves the config entry out, which is how the second test builds an
            // APK with no config at all.
            if (dexList != null) {
                zip.putNextEntry(new ZipEntry(PluginConstants.CONFIG_FILE_NAME));
                // The version is fixed at 1.2, which the first test reads back through
                // getPluginInfo.
                zip.write(("{'version':'1.2','dex':[" + dexList + "]}").replace('\'', '"').getBytes("utf-8"));
            }
            for (String pkg : packages) {
                File source = new File(dir, pkg + "/Api.java");
                source.getParentFile().mkdirs();
                // The Api takes a Context and keeps it in a public field, so a test can read by
                // reflection which Context the manager passed in.
                Files.writeString(source.toPath(), "package " + pkg + "; public class Api implements "
                        + "com.veltevio.sdk.access.IGPApi { public final android.content.Context context; "
                        + "public Api(android.content.Context context) { this.context = context; } }");
                // Compiles with the JDK compiler against the Surefire test class path so that
                // IGPApi and android.content.Context resolve. A non-zero result means the source
                // failed to compile. With no output folder given, the class file lands next to the
                // source, under dir/pkg.
                assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp",
                        System.getProperty("surefire.test.class.path"), source.getPath()));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Each jar holds the class at its package path, pkg/Api.class, and is stored in
                // the APK as pkg.jar, the name the config entry gives.
                try (JarOutputStream jar = new JarOutputStream(bytes)) {
                    jar.putNextEntry(new ZipEntry(pkg + "/Api.class"));
                    jar.write(Files.readAllBytes(new File(dir, pkg + "/Api.class").toPath()));
                }
                zip.putNextEntry(new ZipEntry(pkg + ".jar"));
                zip.write(bytes.toByteArray());
            }
        }
        return apk;
    }

    @Test
    public void loadPluginInjectsItsDexesInPriorityOrderAndBuildsTheirApis() throws Exception {
        // plugb is listed first with priority 2 and puga second with priority 1. The expected
        // order, puga.jar then plugb.jar, therefore shows the list is sorted by priority rather
        // than kept in config order.
        File plugin = apk(dex("plugb", "plugb.Api", true, 2, "IShare") + "," + dex("puga", "puga.Api", true, 1, "IPay"),
                "plugb", "puga");
        int[] loaded = {0};
        // The listener counts load events, so two dexes must raise the count to 2.
        DexLoadNotifier.getInstance().addListener(() -> loaded[0]++);
        PluginManager.init(app);
        PluginManager manager = PluginManager.getInstance();
        manager.loadPlugin(plugin);
        assertTrue(manager.isDexLoaded());
        assertEquals(2, loaded[0]);
        assertEquals("1.2", manager.getPluginInfo().getVersion());
        assertEquals(List.of("puga.jar", "plugb.jar"),
                manager.getPluginInfo().getDexList().stream().map(DexInfo::getName).collect(Collectors.toList()));
        assertTrue(manager.hasInterface("IPay"));
        IGPApi pay = manager.getApi("IPay");
        assertEquals("puga.Api", pay.getClass().getName());
        // The Api must be built with the plugin context, the very object getPluginContext returns,
        // not with the application context.
        assertSame(manager.getPluginContext(), pay.getClass().getField("context").get(pay));
        // The plugin context must hand out the same Resources object that the plugin info holds.
        assertSame(manager.getPluginInfo().getResources(), manager.getPluginContext().getResources());
        assertEquals("plugb.Api", manager.getApi("IShare").getClass().getName());
        assertFalse(manager.hasInterface("INone"));
        assertNull(manager.getApi("INone"));
    }

    @Test
    public void failedDexesAndUnbuiltApisAreReportedAndLoadingGoesOn() throws Exception {
        // After the reset, calling getInstance before init throws IllegalStateException.
        assertThrows(IllegalStateException.class, PluginManager::getInstance);
        PluginManager.init(app);
        PluginManager manager = PluginManager.getInstance();
        // This APK has no config and no jars. The dex list comes out empty, yet the manager still
        // reports itself loaded and shows a toast.
        manager.loadPlugin(apk(null));
        assertTrue(manager.getPluginInfo().getDexList().isEmpty());
        assertTrue(manager.isDexLoaded());
        assertEquals("请确保assets中的资源已经全部拷贝到工程目录下", ShadowToast.getTextOfLatestToast());

        // plugbad names a dummy class its jar lacks, so its init fails. plugghost, loaded after
        // it, has new_instance false.
        manager.loadPlugin(apk(dex("plugbad", "plugbad.Missing", true, 1, "IBad") + ","
                + dex("plugghost", "plugghost.Api", false, 2, "IGhost"), "plugbad", "plugghost"));
        // The failure toast names the jar whose init failed, plugbad.jar.
        assertEquals("Dex:plugbad.jar初始化失败，功能使用可能不正常", ShadowToast.getTextOfLatestToast());
        assertFalse(manager.hasInterface("IBad"));
        // Neither interface is offered: IBad because its dex failed, IGhost because its entry has
        // new_instance false.
        assertFalse(manager.hasInterface("IGhost"));
        assertNull(manager.getApi("IGhost"));
        // Class.forName goes through the test's own class loader, and the class exists only in the
        // temp folder. It can only be found because the manager put plugghost.jar onto that
        // loader, so the dex loaded even though no Api was built.
        assertEquals("plugghost.Api", Class.forName("plugghost.Api").getName());
    }

    @Test
    public void acceptTakesApkFilesOnly() throws Exception {
        PluginManager.init(app);
        File dir = Files.createTempDirectory("plugins").toFile();
        // A folder whose name ends in .apk must be refused, so accept has to check more than the
        // suffix.
        File apkDir = new File(dir, "folder.apk");
        apkDir.mkdir();
        // a.apk is never created, so accept does not need the file to exist.
        assertTrue(PluginManager.getInstance().accept(new File(dir, "a.apk")));
        // The suffix check is case-sensitive, so a.APK is refused.
        assertFalse(PluginManager.getInstance().accept(new File(dir, "a.APK")));
        assertFalse(PluginManager.getInstance().accept(apkDir));
    }
}
