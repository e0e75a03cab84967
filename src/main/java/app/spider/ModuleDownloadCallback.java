/*
 * Receives the outcome of a module download on the download thread. A success writes the bytes to
 * module/ under the app's internal files, using the module's name and replacing any older file,
 * then asks the SpiderLoader to load it. A write error or a failed download is only logged, tagged
 * with kind.
 */
package app.spider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import log.Logger;

// kind 1：文件不存在，0：MD5 不符
public class ModuleDownloadCallback {
    public final SpiderLoader loader;
    public final String spiderKey;
    public final String name;
    public final String path;
    public final String md5;
    public final int kind;

    public ModuleDownloadCallback(SpiderLoader loader, String spiderKey, String name, String path, String md5, int kind) {
        this.loader = loader;
        this.spiderKey = spiderKey;
        this.name = name;
        this.path = path;
        this.md5 = md5;
        this.kind = kind;
    }

    public void onSuccess(byte[] data) {
        File file = new File(com.blankj.utilcode.util.PathUtils.getInternalAppFilesPath() + "/module/" + name);
        // mkdirs creates the module folder on first use and leaves an existing one as it is.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            onFailure(e);
            return;
        }
        // 不再下载，避免坏文件反复下载
        loader.loadModuleFile(spiderKey, name, path, md5, false);
    }

    public void onFailure(Exception e) {
        Logger.error("TTT", "[ " + name + "|" + spiderKey + " ] download(" + kind + ")=> " + e.getMessage());
    }
}
