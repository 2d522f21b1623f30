/*
 * Shows one book's details as a list of labelled rows. The static starter puts the book id into
 * the intent under "ID", and initPresenter reads it back and creates the presenter. initView then
 * builds the list adapter and calls setRefreshing. onRefresh asks the presenter for the book with
 * that id. The result handed to showData becomes one row per present field. Pull-to-refresh and
 * load-more are both switched off, so the rows are built from a single result.
 */
package me.quavitor.act.www.weiyu;

import IxroLia.OneListAdapter;
import IxroLia.base.DataManager;
import IxroLia.factory.OneListFactory;

import UmModel.BookDetail;
import UmModel.BookTag;
import UmModel.DbBookDetail;

import UmPresenter.BookDetailPresenter;

import PrideVel.StringUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.quavitor.act.www.IView.IBookDetailView;
import me.quavitor.act.www.base.BaseList2Activity;

public class BookDetailActivity extends BaseList2Activity implements IBookDetailView {
    private String title="书籍详情";
    private String nodata="暂无该书籍信息";
    private BookDetailPresenter bookDetailPresenter;
    private String id;

    @Override
    protected boolean canBack() {
        return true;
    }

    @Override
    protected String getMainTitle() {
        return title;
    }

    /**
     * The extra key must match the "ID" key read in initPresenter.
     */
    public static void toBookDetailActivity(Context ctx,String id){
        Intent intent=new Intent(ctx,BookDetailActivity.class);
        intent.putExtra("ID",id);
        ctx.startActivity(intent);
    }
    @Override
    protected void initPresenter() {
        Bundle bundle=getIntent().getExtras();
        if(bundle==null) finish();
        id=bundle.getString("ID");
        bookDetailPresenter=new BookDetailPresenter(context,this);
        bookDetailPresenter.init();
    }

    @Override
    public void showNoData() {
        super.showNoData();
        llNodata.setVisibility(View.VISIBLE);
        // The blank check only guards the fixed message above, which is never blank.
        if(StringUtil.isNotBlank(nodata))
            tvNodata.setText(nodata);
    }

    @Override
    public void initView() {
        super.initView();

        initEvent();
        initData();
    }
    private OneListAdapter adapter;
    private OneListFactory oneListFactory;
    /**
     * Pull-to-refresh is disabled before setRefreshing, so the user cannot trigger a reload. The
     * adapter reads its rows from dataManager, which showData fills.
     */
    public void initData() {
        enablePullToRefresh(false);
        dataManager=new DataManager();
        oneListFactory=new OneListFactory();
        adapter=new OneListAdapter(this,dataManager,oneListFactory);
        listView.setAdapter(adapter);
       setRefreshing();
    }

    @Override
    public void onRefresh(int action) {
        super.onRefresh(action);
        bookDetailPresenter.getBookDetail(id);
    }
    @Override
    public void showData(DbBookDetail data) {
        // Drops a result that arrives after the activity is destroyed, so no view is touched.
        if(isDestroy) return;
        // The title row is always added first; the other rows appear only when their field has
        // content.
        dataManager.dataList.add(new BookDetail("书名",data.title));
        if(data.author!=null&&data.author.size()>0){
            String str="";
            // Puts "&" between names but not after the last one. For example, ["A","B"] gives
            // "A&B", and a single name gives just that name.
            for(int i=0;i<data.author.size();i++){
                str+=data.author.get(i)+(i!=data.author.size()-1?"&":"");
            }
            dataManager.dataList.add(new BookDetail("作者",str));
        }
        if(data.translator!=null&&data.translator.size()>0){
            String str="";
            for(int i=0;i<data.translator.size();i++){
                // Joins translators the same way as authors.
                str+=data.translator.get(i)+(i!=data.translator.size()-1?"&":"");
            }
            dataManager.dataList.add(new BookDetail("翻译",str));
        }
        if(StringUtil.isNotBlank(data.publisher)){
            dataManager.dataList.add(new BookDetail("出版社",data.publisher));
        }
        if(StringUtil.isNotBlank(data.pubdate)){
            dataManager.dataList.add(new BookDetail("出版日期",data.pubdate));
        }
        if(data.tags!=null&&data.tags.size()>0){
            String str="";
            for(BookTag bookTag:data.tags){
                // Each tag is followed by two spaces, the last one included. For example, tags x
                // and y give "x  y  ".
                str+=bookTag.name+"  ";
            }
            dataManager.dataList.add(new BookDetail("标签",str));
        }
        if(StringUtil.isNotBlank(data.binding)){
            dataManager.dataList.add(new BookDetail("装订信息",data.binding));
        }
        if(StringUtil.isNotBlank(data.price)){
            dataManager.dataList.add(new BookDetail("价格",data.price));
        }
        if(StringUtil.isNotBlank(data.author_intro)){
            // Puts two ideographic spaces at the start of the text and after each newline,
            // indenting every paragraph. For example, "a\nb" becomes the two indented lines a and
            // b.
            dataManager.dataList.add(new BookDetail("作者简介","　　"+data.author_intro.replace("\n","\n　　")));
        }
        if(StringUtil.isNotBlank(data.summary)){
            dataManager.dataList.add(new BookDetail("内容概览","　　"+data.summary.replace("\n","\n　　")));
        }
        // Adds view type 13 once per data row, so the type list stays the same length as the data
        // list and every row shares one type.
        for(int i=0;i<dataManager.dataList.size();i++){
            dataManager.viewTypeAllList.add(13);
        }
        adapter.notifyDataSetChanged();
        // Load-more is turned off because the whole book arrives as a single result.
        isLoadMoreEnabled=false;
        onRefreshCompleted();
    }

    @Override
    public void onDestroy() {
        // Cancels the outstanding request before the base class tears the screen down.
        if(bookDetailPresenter!=null)  bookDetailPresenter.cancleRequest();
        super.onDestroy();
    }
}
