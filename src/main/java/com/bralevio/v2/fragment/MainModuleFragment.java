/*
 * Builds a grid screen of media modules for one data source: a banner row on top, then titled
 * sections of media items. setupViews reads the source key and the filter entity from the fragment
 * arguments, configures the grid and adapter, then calls loadData. In filter mode loadData fetches
 * the banner and the sections with two separate requests; in every other mode one response carries
 * both. Each request goes to a spider module on a new thread when the source is a spider that
 * supports that capability, otherwise over HTTP. The callbacks flatten results into
 * ModuleItemEntity rows (type 1 banner, 2 title, 3 item) on the shared adapter, and checkEmpty
 * reloads when the adapter holds one row or none.
 */
package com.bralevio.v2.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.camera.core.impl.ModuleItemClickListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.ConvertUtils;
import com.bralevio.v2.R;
import com.bralevio.v2.activity.AbstractActivity;
import com.bralevio.v2.adapter.ModuleRvAdapter;
import com.bralevio.v2.databinding.FragmentMainModuleBinding;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.MediaSeriesEntity;
import com.bralevio.v2.model.ModuleItemEntity;
import com.bralevio.v2.model.SeriesItemEntity;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.view.TvRecyclerView;
import com.lib.net.NetClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.spider.SpiderDetailTask;
import app.spider.SpiderMethodTask;
import app.spider.SpiderModule;

import response.ResponseCallback;

import source.SourceManager;

import ui.SpacingDecoration;
import ui.SpanLookup;

/**
 * setupViews reads binding.moduleRv, so createContentView must have run before it.
 */
public class MainModuleFragment extends NativeFragment {

    public static final int DEFAULT_INDEX = 0;
    public FragmentMainModuleBinding binding;

    /**
     * 数据源标识
     */
    public String source = "";

    /**
     * 列表适配器
     */
    public ModuleRvAdapter adapter;

    /**
     * 模块分类
     */
    public MediaFilterEntity.FilterItemEntity filterEntity;

    @Override
    public View createContentView() {
        // Inflated without a parent, so the view is not attached here; the caller receives the
        // returned root as the content view.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_main_module, null, false);
        TvRecyclerView moduleRv = ViewBindings.findChildViewById(rootView, R.id.module_rv);
        // Like generated view binding, a layout lacking module_rv fails at once with the resource
        // name of the missing id, rather than with a null dereference later.
        if (moduleRv == null) {
            String missingId = rootView.getResources().getResourceName(R.id.module_rv);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast to LinearLayout, so the layout's root element has to be one.
        binding = new FragmentMainModuleBinding((LinearLayout) rootView, moduleRv);
        return rootView;
    }

    @Override
    public void checkEmpty() {
        // One row or none means at most a lone banner arrived; clearing before reloading keeps a
        // second banner from being inserted above the first.
        if (adapter.getItemCount() <= 1) {
            adapter.data.clear();
            adapter.notifyDataSetChanged();
            // 加载数据
            loadData();
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // loadData reads filterEntity.filter, so the arguments must carry a tableEntity as well as
        // the source key.
        source = getArguments().getString("source");
        filterEntity = (MediaFilterEntity.FilterItemEntity) getArguments().getSerializable("tableEntity");
        GridLayoutManager layoutManager = null;
        // UI mode 1 gives a 3-column grid and mode 2 a 6-column grid; the chosen manager is reused
        // below for the span lookup.
        if (SourceManager.getUiMode() == 1) {
            layoutManager = new TvRecyclerView.TvGridLayoutManager(activity, 3);
            binding.moduleRv.setLayoutManager(layoutManager);
            binding.moduleRv.setPadding(ConvertUtils.dp2px(10.0F), 0, 10, 0);
        } else if (SourceManager.getUiMode() == 2) {
            layoutManager = new TvRecyclerView.TvGridLayoutManager(activity, 6);
            binding.moduleRv.setLayoutManager(layoutManager);
            binding.moduleRv.setPadding(ConvertUtils.dp2px(15.0F), 0, 0, 0);
        }

        binding.moduleRv.selectedItemOffsetStart = ConvertUtils.dp2px(60.0F);
        binding.moduleRv.selectedItemOffsetEnd = ConvertUtils.dp2px(60.0F);
        binding.moduleRv.addItemDecoration(new SpacingDecoration(this));
        adapter = new ModuleRvAdapter();

        binding.moduleRv.setAdapter(adapter);
        // The span lookup goes on the same manager that was handed to the RecyclerView, after the
        // adapter is attached.
        layoutManager.setSpanSizeLookup(new SpanLookup(this));
        adapter.setOnItemClickListener(new ModuleItemClickListener(this));
        // 加载数据
        loadData();
    }

    public final void loadData() {
        ((AbstractActivity) activity).showLoading("加载中");
        // In filter mode the banner and the sections come from two independent requests that can
        // answer in either order.
        if ("filter".equals(filterEntity.filter)) {
            String key = source;
            // The banner is inserted at position 0 instead of appended, so it stays first even
            // when the sections arrive earlier; a null or empty list adds nothing.
            ResponseCallback bannerCallback = new ResponseCallback<MediaItemEntity>(activity, MediaItemEntity.class) {
                @Override
                public void onListResult(List<MediaItemEntity> list, boolean checkError) {
                    ModuleItemEntity entity = new ModuleItemEntity();
                    entity.type = 1;
                    entity.list = list;
                    if (list != null && list.size() > 0) {
                        adapter.addData(0, entity);
                    }
                }
            };

            SourceDefine define = SourceManager.getSourceDefine(key);
            // A source counts as a spider only when its definition exists and its sourceType is
            // spider; then the task runs on a fresh thread, otherwise the same callback goes to
            // the HTTP client.
            boolean isSpiderType = define != null && "spider".equals(define.sourceType);
            if (isSpiderType && SpiderModule.getInstance(key).supports("banner")) {
                SpiderModule module = SpiderModule.getInstance(key);
                Thread thread = new Thread(new SpiderMethodTask(module, bannerCallback, 5));
                thread.start();
            } else {
                HashMap params = new HashMap<String, String>();
                params.put("source", key);
                NetClient.request("/itv/video/banner", params, bannerCallback);
            }

            // In filter mode only this callback hides the loading indicator, so the banner request
            // does not affect it.
            ResponseCallback filterCallback = new ResponseCallback<SeriesItemEntity>(activity, SeriesItemEntity.class) {
                @Override
                public void onListResult(List<SeriesItemEntity> data, boolean checkError) {
                    ((AbstractActivity) MainModuleFragment.this.activity).hideLoading();
                    List<ModuleItemEntity> moduleList = new ArrayList<>();
                    if (data != null && data.size() > 0) {
                        // Each section becomes one title row followed by its media rows, all
                        // collected first and added to the adapter in a single call.
                        for (int i = 0; i < data.size(); i++) {
                            SeriesItemEntity item = data.get(i);
                            ModuleItemEntity titleEntity = new ModuleItemEntity();
                            titleEntity.type = 2;
                            titleEntity.text = item.title;
                            moduleList.add(titleEntity);
                            // 子项列表
                            if (item.list != null && item.list.size() > 0) {
                                for (int j = 0; j < item.list.size(); j++) {
                                    MediaItemEntity mediaItemEntity = item.list.get(j);
                                    ModuleItemEntity moduleItem = new ModuleItemEntity();
                                    // 每行6个：行首不能向左移动焦点，行尾不能向右移动焦点
                                    if (j != 0 && (j % 6) != 0) {
                                        if (j == (item.list.size() - 1) || (j >= 5 && (j + 1) % 6 == 0)) {
                                            moduleItem.canToRight = false;
                                        }
                                    } else {
                                        moduleItem.canToLeft = false;
                                    }
                                    moduleItem.type = 3;
                                    moduleItem.data = mediaItemEntity;
                                    moduleList.add(moduleItem);
                                }
                            }
                        }
                    }
                    // Runs on the local list before it is added, so only the first title of this
                    // batch can become clickable.
                    markTitleClickable(MainModuleFragment.this, moduleList);
                    adapter.addData(moduleList);
                }
            };

            // The definition is looked up again with the same key before the sections request.
            define = SourceManager.getSourceDefine(key);
            isSpiderType = define != null && "spider".equals(define.sourceType);
            if (isSpiderType && SpiderModule.getInstance(key).supports("filter")) {
                SpiderModule module = SpiderModule.getInstance(key);
                Thread thread = new Thread(new SpiderMethodTask(module, filterCallback, 4));
                thread.start();
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("source", key);
                NetClient.request("/itv/module/filter", params, filterCallback);
            }
        } else {
            String key = source;
            String filter = filterEntity.filter;
            String typeId = filterEntity.id;
            // In every mode except filter, one response object carries both the banner list and
            // the series.
            ResponseCallback dataCallback = new ResponseCallback<Object>(activity, MediaSeriesEntity.class) {
                @Override
                public void onResult(Object obj) {
                    MediaSeriesEntity entity = (MediaSeriesEntity) obj;
                    ((AbstractActivity) MainModuleFragment.this.activity).hideLoading();

                    // Banner
                    ModuleItemEntity bannerEntity = new ModuleItemEntity();
                    bannerEntity.type = 1;
                    bannerEntity.list = entity.banner;
                    // Same rule as in filter mode: the banner goes to position 0 only when the
                    // list is non-empty.
                    if (bannerEntity.list != null && bannerEntity.list.size() > 0) {
                        adapter.addData(0, bannerEntity);
                    }

                    // 系列列表
                    List<ModuleItemEntity> moduleList = new ArrayList<>();
                    if (entity.series != null && entity.series.size() > 0) {
                        for (SeriesItemEntity item : entity.series) {
                            ModuleItemEntity titleEntity = new ModuleItemEntity();
                            titleEntity.type = 2;
                            titleEntity.text = item.title;
                            moduleList.add(titleEntity);
                            // 子项列表
                            if (item.list != null && item.list.size() > 0) {
                                for (int i = 0; i < item.list.size(); i++) {
                                    MediaItemEntity mediaItemEntity = item.list.get(i);
                                    ModuleItemEntity moduleItem = new ModuleItemEntity();
                                    // 每行6个：行首不能向左移动焦点，行尾不能向右移动焦点
                                    if (i != 0 && (i % 6) != 0) {
                                        if (i == (item.list.size() - 1) || (i >= 5 && (i + 1) % 6 == 0)) {
                                            moduleItem.canToRight = false;
                                        }
                                    } else {
                                        moduleItem.canToLeft = false;
                                    }
                                    moduleItem.type = 3;
                                    moduleItem.data = mediaItemEntity;
                                    moduleList.add(moduleItem);
                                }
                            }
                        }
                    }
                    // Outside filter mode markTitleClickable leaves the list unchanged.
                    markTitleClickable(MainModuleFragment.this, moduleList);
                    adapter.addData(moduleList);
                }
            };

            SourceDefine define = SourceManager.getSourceDefine(key);
            boolean isSpiderType = define != null && "spider".equals(define.sourceType);
            // Each of movie, teleplay, fun and cartoon uses its own spider task code when the
            // spider supports it; module uses a detail task that also takes typeId. Any other
            // filter, a non-spider source or an unsupported capability falls through to HTTP.
            if (isSpiderType && "movie".equals(filter) && SpiderModule.getInstance(key).supports("movie")) {
                SpiderModule module = SpiderModule.getInstance(key);
                Thread thread = new Thread(new SpiderMethodTask(module, dataCallback, 1));
                thread.start();
            } else if (isSpiderType && "teleplay".equals(filter) && SpiderModule.getInstance(key).supports("teleplay")) {
                SpiderModule module = SpiderModule.getInstance(key);
                Thread thread = new Thread(new SpiderMethodTask(module, dataCallback, 0));
                thread.start();
            } else if (isSpiderType && "fun".equals(filter) && SpiderModule.getInstance(key).supports("fun")) {
                SpiderModule module = SpiderModule.getInstance(key);
                Thread thread = new Thread(new SpiderMethodTask(module, dataCallback, 3));
                thread.start();
            } else if (isSpiderType && "cartoon".equals(filter) && SpiderModule.getInstance(key).supports("cartoon")) {
                SpiderModule module = SpiderModule.getInstance(key);
                Thread thread = new Thread(new SpiderMethodTask(module, dataCallback, 6));
                thread.start();
            } else if (isSpiderType && "module".equals(filter) && SpiderModule.getInstance(key).supports("module")) {
                SpiderModule module = SpiderModule.getInstance(key);
                Thread thread = new Thread(new SpiderDetailTask(module, typeId, dataCallback, 2));
                thread.start();
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("source", key);
                params.put("typeId", typeId);
                // The filter value becomes the path tail; for example filter teleplay requests
                // /itv/module/teleplay with source and typeId as parameters.
                String path = "/itv/module/" + filter;
                NetClient.request(path, params, dataCallback);
            }
        }
    }

    /**
     * Only in filter mode, and only when the list's first entry is a title row (type 2), is that
     * title marked clickable. The list is changed in place and returned as the same object.
     */
    public static List markTitleClickable(MainModuleFragment fragment, List list) {
        if ("filter".equals(fragment.filterEntity.filter) && list.size() > 0) {
            if (((ModuleItemEntity) list.get(0)).type == 2) {
                ((ModuleItemEntity) list.get(0)).titleClick = true;
            }
        }
        
        return list;
    }

    @Override
    public void onResume() {
        // Only delegates to the superclass; loading is started from setupViews and checkEmpty, not
        // here.
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
