/*
 * Wraps one source's spider class from module.jar, created by reflection and cached per source
 * key. getInstance returns the cached wrapper and calls initSpider again while the class is still
 * unset, so a module.jar that was still downloading is picked up on a later call. The task classes
 * read spiderClass, spiderInstance and handler from here and post their results through handler.
 */
package app.spider;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.bralevio.v2.IApplication;
import com.bralevio.v2.model.SourceDefine;

import dalvik.system.DexClassLoader;

import log.Logger;
import source.SourceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

// 通过反射调用 module.jar 中对应源的 Spider 实现
public class SpiderModule {
    // 源标识
    public String key ;

    /**
     * Both stay null until initSpider succeeds; any failure resets them to null together.
     */
    public Class spiderClass = null;
    public Object spiderInstance = null;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the module, so
     * posted callbacks run on that thread.
     */
    public Handler handler = new Handler();
    public static ConcurrentHashMap<String, SpiderModule> spiderCache = new ConcurrentHashMap();

    public SpiderModule(String key){
        this.key = key;
        initSpider();
    }

    /**
     * Double-checked lookup: the unlocked get is the fast path, and the locked re-check stops two
     * wrappers being created for one key.
     */
    public static SpiderModule getInstance(String sourcekey){
        SpiderModule spider = spiderCache.get(sourcekey);
        if(spider == null)
            synchronized (SpiderModule.class){
                spider = spiderCache.get(sourcekey);
                if(spider == null){
                    spider = new SpiderModule(sourcekey);
                    spiderCache.put(sourcekey, spider);
                }
        }
        if(spider.spiderClass == null)
            spider.initSpider();
        return spider;
    }


    /**
     * Asks the spider's own hasMethod instead of reflecting on spiderClass. Returns false when the
     * spider is not loaded or on any error.
     */
    public boolean supports(String methodName){
        try {
            if(spiderClass == null)
                return false;

            Method m = spiderClass.getMethod("hasMethod", String.class);
            m.setAccessible(true);
            return (boolean)(m.invoke(spiderInstance, methodName));
        }catch (Exception e){
            logError("checkMethod()=> ", e);
        }
        return false;
    }

    public final void initSpider(){
       SourceDefine source = SourceManager.getSourceDefine(key);
      if(source != null){
            // 动态加载Spider
            try {
                // loadModule returns null while module.jar is missing or downloading. The
                // dereference then throws into the catch, which leaves the class unset so a later
                // call can retry.
                DexClassLoader clsLoader = SpiderLoader.getInstance().loadModule(key, "module.jar", "","");
                // The class name comes from the key: osp_ and csp_ are removed and the rest is
                // uppercased, so csp_demo resolves to the class DEMO in that package.
                spiderClass = clsLoader.loadClass("com.bralevio.trd.spider."+key.replace("osp_","").replace("csp_","").toUpperCase(Locale.ROOT));
                spiderInstance = spiderClass.newInstance();
                Method m = spiderClass.getMethod("init", Context.class, String.class );
                m.setAccessible(true);
                // init receives the app context and the source definition serialized to JSON.
                m.invoke(spiderInstance, IApplication.instance, (new Gson()).toJson(source));
            } catch (Exception e) {
                spiderClass = null;
                spiderInstance = null;
                logError( "init()=> ", e);
            }
        }
    }


    /**
     * Invocation errors log the spider's own thrown exception rather than the wrapper.
     * Class-not-found logs at info level without a stack trace.
     */
    public final void logError(String msg, Exception e){
        msg = "[ kuSpider:"+this.key+" ] " + msg;
        if(e instanceof ClassNotFoundException){
            Logger.info("KuSpider", msg+e.getMessage());
        }else if(e instanceof InvocationTargetException){
            Logger.error("KuSpider", msg+(((InvocationTargetException) e).getTargetException().toString()));
        }else{
            Logger.error("KuSpider", msg+e.getMessage());
            e.printStackTrace();
        }
    }

}
