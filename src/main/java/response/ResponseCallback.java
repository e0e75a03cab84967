/*
 * A base callback whose result hooks do nothing unless overridden. clazz is the type NetClient
 * asks Gson to build. The default onError hides the loading dialog when the context is an
 * AbstractActivity, then shows a short failure toast.
 */
package response;

import android.content.Context;
import android.widget.Toast;

import com.bralevio.v2.activity.AbstractActivity;
import com.bralevio.v2.model.MediaSeriesEntity;

import java.util.List;

public class ResponseCallback<T> {

    public final Context context;
    public final Class<?> clazz;

    public ResponseCallback(Context context, Class<?> clazz) {
        this.context = context;
        this.clazz = clazz;
    }

    public void onResult(Object obj) {
    }

    public void onListResult(List<T> list, boolean checkError) {
    }

    /**
     * Series results arrive through onResult unless this is overridden.
     */
    public void onMediaSeries(MediaSeriesEntity entity) {
        onResult(entity);
    }

    public void onError(int code) {
        if (context instanceof AbstractActivity) ((AbstractActivity) context).hideLoading();
        Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
    }
}
