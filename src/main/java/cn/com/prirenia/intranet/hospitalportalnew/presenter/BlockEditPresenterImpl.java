/*
 * Presenter for the block edit screen, which shows the real report list held in the shared
 * PortalCache, or an empty-state tip when there is none. start reads the cache once and pushes
 * either the content or the tip to the view. getRealReportList reads back the list the view
 * currently holds, so the caller gets the view's version rather than the cached one.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.RealReport;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.BlockEditContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MainContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.List;

/**
 * Describe: 模块编辑Presenter
 */
public class BlockEditPresenterImpl implements BlockEditContract.BlockEditPresenter {

    private final String TAG = BlockEditPresenterImpl.class.getSimpleName();
    private Context context;
    private BlockEditContract.BlockEditView blockEditView;
    private MainContract.MainPresenter mainPresenter;

    public BlockEditPresenterImpl(@NonNull Context context, @NonNull BlockEditContract.BlockEditView blockEditView, @NonNull MainContract.MainPresenter mainPresenter) {
        this.context = context;
        this.blockEditView = blockEditView;
        this.blockEditView.setPresenter(this);
        this.mainPresenter = mainPresenter;
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        // A null cache and an empty list both fall through to the tip, so refreshData is never
        // called with an empty list.
        if (PortalCache.getIns().getRealReportList() != null && !PortalCache.getIns().getRealReportList().isEmpty()) {
            blockEditView.showContent(true);
            blockEditView.refreshData(PortalCache.getIns().getRealReportList());
        } else {
            // The tip text is the block_edit_empty string resource, resolved through the context
            // passed to the constructor.
            blockEditView.showTip(true, context.getResources().getString(R.string.block_edit_empty));
        }
    }

    @Override
    public void intent2RealReport() {
        OkLogger.i(TAG, "intent2RealReport()------in");
    }

    @Override
    public List<RealReport> getRealReportList() {
        return blockEditView.getRealReportList();
    }
}
