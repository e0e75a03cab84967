/*
 * Gives Gson the generic type List<SeriesItemEntity> for filter JSON arrays; the spider argument
 * goes unused.
 */
package app.spider;

import com.google.gson.reflect.TypeToken;
import com.bralevio.v2.model.SeriesItemEntity;

import java.util.List;

public class SeriesItemListToken extends TypeToken<List<SeriesItemEntity>> {
    public SeriesItemListToken(SpiderModule spider) {}
}
