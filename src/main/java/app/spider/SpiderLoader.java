/*
 * Loads spider code from files in the app's internal module directory, checks each file against an
 * expected MD5, and caches one DexClassLoader per file name. If a file is missing or its hash does
 * not match, an asynchronous download starts through ModuleDownloader and the call returns null.
 * The download callback receives every argument needed to try again. After a loader is created, an
 * init step runs once per file: a fixed entry class for module.jar, otherwise a v3, v2 or default
 * routine chosen per source. The loader is cached after the init attempt whether or not init
 * succeeded, so later calls skip both the checks and init.
 */
package app.spider;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bralevio.v2.IApplication;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.model.SpiderEntity;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import log.Logger;
import source.SourceManager;

/***************************************************************
 *  加载 Spider 模块并缓存对应的 DexClassLoader
 ***************************************************************/
public class SpiderLoader {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile SpiderLoader instance;
    /**
     * Keyed by file name, not spider key, so sources that use the same file share one loader and
     * one init.
     */
    public ConcurrentHashMap<String, DexClassLoader> loaders = new ConcurrentHashMap<>();

    public static SpiderLoader getInstance(){
        if(instance == null){
            synchronized (SpiderLoader.class){
                if(instance == null){
                    instance = new SpiderLoader();
                }
            }
        }
        return instance;
    }



    /**
     * Entry point that allows a missing or mismatched file to be downloaded.
     */
    public DexClassLoader loadModule(String spiderKey, String name, String path, String md5){
        return loadModuleFile(spiderKey, name, path, md5, true);
    }



    /**
     * Returns null while a file is missing or fails the hash check, so callers must handle null
     * and call again later. With canDownload false, only the local file is examined.
     */
    public DexClassLoader loadModuleFile(String spiderKey, String name, String path, String md5, boolean canDownload){
        // A cache hit returns at once and does not re-check the MD5.
        DexClassLoader loader =  loaders.get(name);
        if(loader != null) return loader;

        String root = com.blankj.utilcode.util.PathUtils.getInternalAppFilesPath() + "/module/";
        File file = new File(root, name);
        if(!file.exists()){
            if(canDownload && !TextUtils.isEmpty(path)){
                // Kind 1 is passed to the download callback for a missing file; kind 0 below is
                // passed for a hash mismatch.
                ModuleDownloader.download(path, new ModuleDownloadCallback(this, spiderKey, name, path, md5, 1));
            }
            return null;
        }

        // 文件 MD5 与期望值不符时重新下载
        String fileMd5 = com.blankj.utilcode.util.FileUtils.getFileMD5ToString(file);
        // The hash is checked only when an expected md5 is given; an empty md5 accepts any present
        // file. The comparison ignores case, so uppercase and lowercase hex digests match.
        if(!TextUtils.isEmpty(md5) && !(!TextUtils.isEmpty(md5) && fileMd5.equalsIgnoreCase(md5))){
            if(canDownload && !TextUtils.isEmpty(path)){
                ModuleDownloader.download(path, new ModuleDownloadCallback(this, spiderKey, name, path, md5, 0));
            }
            return null;
        }

        String dexPath = file.getAbsolutePath();
        // Optimized output goes to the app-private dex directory. The app class loader is the
        // parent, so spider code can resolve app classes.
        File outDir = IApplication.instance.getDir("dex", Context.MODE_PRIVATE);
        loader = new DexClassLoader(dexPath, outDir.getAbsolutePath(), null, IApplication.instance.getClassLoader());

        // 适配 Module.jar
        if("module.jar".equals(name)){
            try {
                Class initClass = loader.loadClass("com.bralevio.trd.Init");
                if (initClass != null) {
                    SpiderEntity spider = SourceManager.getSpiderEntity();
                    Method mi = initClass.getMethod("init", Context.class, String.class, String.class);
                    mi.invoke(null, IApplication.instance, spider.config, "30000");
                    Logger.info("TTT", "kuInit ok！ ");
                }
            } catch (Exception e) {
                // Init failures are only logged; the loader is still cached below.
                Logger.error("TTT", "kuInit()=> " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            SpiderEntity config = SourceManager.getSpiderEntity();
            SourceDefine source = SourceManager.getSourceDefine(spiderKey);
            // The global trdInitType is the default; a non-empty spiderInitVersion on the source
            // overrides it.
            String spiderInitVersion = config.trdInitType;
            if(source != null && !TextUtils.isEmpty(source.spiderInitVersion)){
                spiderInitVersion = source.spiderInitVersion;
            }

            // The v3 path finds the Init singleton through a static field on Init$Loader, then
            // injects the Application and, when DexNative exists, a loader obtained from its
            // getLoader.
            if("v3".equals(spiderInitVersion)){
                try {
                    Class gInit = null;
                    Class initLoader = null;
                    Class nativeLoader = null;
                    // Class lookup failures are logged but not fatal. gInit and initLoader must
                    // both load for the rest to run; nativeLoader is optional.
                    try {
                        gInit = loader.loadClass("com.github.catvod.spider.Init");
                        initLoader = loader.loadClass("com.github.catvod.spider.Init$Loader");
                        nativeLoader = loader.loadClass("com.github.catvod.spider.DexNative");
                    }catch (Exception e){
                        Logger.error("TTT", "[ " + name + "|" + spiderKey + " ] spiderInitV3()=> loadClass error " + e.getMessage());
                    }

                    if(gInit != null && initLoader != null){
                        Field[] fields = initLoader.getDeclaredFields();
                        Object target = null;
                        for (Field field : fields) {
                            field.setAccessible(true);
                            // The first field typed as Init is read with get(null), so it must be
                            // static.
                            if(field.getType() == gInit){
                                target = field.get(null);
                                break;
                            }
                        }

                        if(target == null){
                            Logger.error("TTT", "[ " + name + "|" + spiderKey + " ]  spiderInitV3()=> Could not find Init instance in class");
                        } else {
                            boolean isLoaderSet = false;
                            fields = gInit.getDeclaredFields();
                            for (Field field : fields) {
                                field.setAccessible(true);
                                // Only the first Application-typed field is set.
                                if (field.getType() == Application.class) {
                                    field.set(target, IApplication.instance);
                                    break;
                                }
                            }

                            for (Field field : fields) {
                                field.setAccessible(true);
                                // Tries each DexClassLoader-typed field until one succeeds. A
                                // getLoader failure is logged and the loop moves on to the next
                                // such field.
                                if (field.getType() == DexClassLoader.class && nativeLoader != null) {
                                    try {
                                        Method method = nativeLoader.getMethod("getLoader", Object.class);
                                        DexClassLoader value = (DexClassLoader) method.invoke(null, IApplication.instance);
                                        field.set(target, value);
                                        isLoaderSet = true;
                                        break;
                                    }catch (Exception e){
                                        Logger.error("TTT", "[ " + name + "|" + spiderKey + " ] spiderInitV3()=> getLoader error " + e.getMessage());
                                    }
                                }
                            }

                            // context() and loader() are read back only to log whether the
                            // injection took effect.
                            Method getContext =  gInit.getMethod("context");
                            Context ctx = (Context)(getContext.invoke(target));
                            if(ctx != null)
                                Logger.info("TTT", "[ " + name + "|" + spiderKey + " ]" + " spiderInitV3()=> init ok! ");
                            else
                                Logger.info("TTT", "[ " + name + "|" + spiderKey + " ]" + " spiderInitV3()=> context=null! ");
                            // loader() is queried only when a loader was actually injected.
                            if(isLoaderSet){
                                Method getLoader =  gInit.getMethod("loader");
                                DexClassLoader loaderObj = (DexClassLoader)(getLoader.invoke(target));
                                if(loaderObj != null)
                                    Logger.info("TTT", "[ " + name + "|" + spiderKey + " ]" +" spiderInitV3()=> loader ok! ");
                                else
                                    Logger.info("TTT", "[ " + name + "|" + spiderKey + " ]" + " spiderInitV3()=> loader=null! ");
                            }
                        }
                    }
                }catch(Exception e){
                    Logger.error("TTT", "[ " + name + "|" + spiderKey + " ] spiderInitV3()=> " + e.getMessage());
                    e.printStackTrace();
                }
            } else if("v2".equals(spiderInitVersion)){
                try {
                    Class cls = loader.loadClass("com.github.catvod.spider.Init");
                    // get Application
                    if(cls != null){
                        Field[] fields = cls.getDeclaredFields();
                        for (Field field : fields) {
                            field.setAccessible(true);
                            // v2 gets the singleton from a static get() and sets every
                            // Application-typed field on it, logging once for each field.
                            if(field.getType().equals(Application.class)){
                                Method m_get = cls.getMethod("get");
                                Object clsObj = m_get.invoke(null);
                                field.set(clsObj, IApplication.instance);
                                Logger.info("TTT", "spiderInitV2()=> ok！ ");
                            }
                        }
                    }
                }catch (Exception e){
                    Logger.error("TTT", "[ " + name + "|" + spiderKey + " ]  spiderInitV2()=> " + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                // Any other or missing version string goes to DefaultSpiderInit.
                DefaultSpiderInit.init(spiderKey, name, loader);
            }
        }


        // Cached after the init attempt, whatever its outcome, so init is not repeated for this
        // name.
        loaders.put(name, loader);
        return loader;
    }

}
