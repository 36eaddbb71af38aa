/*
 * Lists function names in a single-column grid and opens a detail screen for the name tapped. The
 * presenter, if one is set, is started once the list is built and fills it through showFunctions;
 * a null or empty list leaves the current items in place. Taps arrive in onItemClick with the
 * item's name. The name equal to the function_extra string is only logged, and any other name
 * starts MoreOptionActivity with a fixed action and the name as an extra.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MoreOptionActivity;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.FunctionsAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.contract.FunctionContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:功能列表
 */

public class FunctionsFragment extends BaseFragment implements FunctionContract.FunctionView,RecylerviewItemClickListener {

    private FunctionContract.FunctionPresenter functionPresenter;

    private RecyclerView recyclerView_functions;
    private FunctionsAdapter functionsAdapter;

    /**
     * @return A new instance of fragment FunctionsFragment.
     */
    public static FunctionsFragment newInstance(Bundle bundle) {
        FunctionsFragment fragment = new FunctionsFragment();
        if(bundle != null){
            fragment.setArguments(bundle);
        }
        return fragment ;
    }

    @Override
    public FunctionContract.FunctionPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return functionPresenter;
    }

    @Override
    public void setPresenter(FunctionContract.FunctionPresenter functionPresenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        this.functionPresenter = functionPresenter;
    }

    @Override
    public void showFunctions(List<String> functionList){
        OkLogger.i(TAG, "showFunctions()------in");
        // A null or empty list keeps the items already shown instead of clearing them.
        if(functionList != null && !functionList.isEmpty()){
            functionsAdapter.setFunctionList(functionList);
            functionsAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");

        View contentView = inflater.inflate(R.layout.fragment_functions, container, false);

        findViews(contentView);

        // A missing presenter is allowed here, and the list then stays empty.
        if(functionPresenter != null){
            functionPresenter.start();
        }

        return  contentView;
    }

    private void findViews(View container) {
        OkLogger.i(TAG, "findViews()------in");
        recyclerView_functions = container.findViewById(R.id.fragment_func_recycler_grid);
        // A span count of 1 lays the grid out as a single column.
        recyclerView_functions.setLayoutManager(new GridLayoutManager(fContext,1));

        // The adapter starts empty and reports taps to this fragment's onItemClick.
        functionsAdapter = new FunctionsAdapter(fContext,new ArrayList<String>(),this);
        recyclerView_functions.setAdapter(functionsAdapter);
    }

    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        v.getId();
    }

    /**
     * 功能的操作
     * @param object 根据传进来的名字处理相应的操作
     *               点击后若不是Extra，则显示对应的Option函数，并传入名字
     *               若点击的是Extra，则只打印日志
     */
    @Override
    public void onItemClick(View view, int position, Object object) {
        OkLogger.i(TAG, "onItemClick()------position:"+position);
        // The cast expects the adapter to pass String items. A null name fails the equals test and
        // takes the else branch.
        String item = (String) object;
        if (fContext.getResources().getString(R.string.function_extra).equals(item)) {
            OkLogger.d(TAG, "More functions will be coming!");
        } else {
            Intent intent = new Intent();
            intent.setClass(fContext, MoreOptionActivity.class);
            // The activity is addressed by class. The action string and the extra key are the
            // fixed names under which it receives the request and the function name.
            intent.setAction("cn.com.prirenia.intranet.moreOption.functions");
            intent.putExtra("cn.com.prirenia.intranet.moreOption.extraFunction", item);
            fContext.startActivity(intent);
        }
    }
}
