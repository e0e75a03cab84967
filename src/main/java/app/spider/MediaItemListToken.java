/*
 * Gives Gson the full generic type List<MediaItemEntity> so banner JSON arrays parse into typed
 * items.
 */
package app.spider;

import com.google.gson.reflect.TypeToken;
import com.bralevio.v2.model.MediaItemEntity;

import java.util.List;

public class MediaItemListToken extends TypeToken<List<MediaItemEntity>> {
    public MediaItemListToken(SpiderModule spider) {}
}
