/*
 * Implements the search data layer. History is read, cleared and written through a lazily created
 * SearchDoctorHistoryDao, while hints and results come from SearchDao observables whose responses
 * become listener callbacks. queryHistory and deleteHistory run on the calling thread and report
 * straight back, but addHistory writes on a new background thread. queryResult records the keyword
 * first and then groups the response into up to three ordered sections. onDestroy closes and drops
 * the shared DAO, so the next history call builds a fresh one.
 */
package com.peldenia.counsel.ui.search.model;

import android.content.Context;
import android.text.TextUtils;

import com.leley.base.api.ResonseObserver;
import com.peldenia.counsel.api.SearchDao;
import com.peldenia.counsel.db.SearchDoctorHistoryDao;
import com.peldenia.counsel.entities.doctor.DoctorSearchHistoryEntity;
import com.peldenia.counsel.entities.search.BaseSearchResultEntity;
import com.peldenia.counsel.entities.search.LawyerInfoSearchResultItemEntity;
import com.peldenia.counsel.entities.search.LawyerSearchResultEntity;
import com.peldenia.counsel.entities.search.LawyerSearchResultItemEntity;
import com.peldenia.counsel.entities.search.LawyerTeamsSearchResultItemEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class SearchInteractorImpl implements ISearchInteractor {

    private final Context context;
    /**
     * Created on first use by any history method, possibly from addHistory's worker thread, and
     * reset to null by onDestroy.
     */
    private SearchDoctorHistoryDao historyDao;
    /**
     * One list instance is reused across calls and handed to the listener. deleteHistory clears it
     * too, so a list the listener kept from queryHistory becomes empty after a delete.
     */
    private ArrayList<DoctorSearchHistoryEntity> histories = new ArrayList<>();

    public SearchInteractorImpl(Context context) {
        this.context = context;
    }

    @Override
    public void queryHistory(final OnSearchHistoryFinishedListener listener) {
        // The cached list is emptied first so repeated calls do not append duplicates of rows
        // already loaded.
        if (histories != null) {
            histories.clear();
        }
        if (historyDao == null) {
            historyDao = new SearchDoctorHistoryDao(context);
        }
        historyDao.openDatabase();
        List<DoctorSearchHistoryEntity> doctorSearchHistoryEntities = historyDao.queryAll();
        histories.addAll(doctorSearchHistoryEntities);
        listener.success(histories);
    }

    @Override
    public void deleteHistory(OnSearchHistoryFinishedListener listener) {
        if (historyDao == null) {
            historyDao = new SearchDoctorHistoryDao(context);
        }
        historyDao.openDatabase();
        historyDao.deleteAll();
        histories.clear();
        listener.deleteSuccess();
    }

    @Override
    public void addHistory(String text) {
        final DoctorSearchHistoryEntity historyData = new DoctorSearchHistoryEntity();
        historyData.setHistory(text);
        // The insert runs on a plain new thread so callers, including queryResult, are not blocked
        // by the write. Nothing reports when it finishes or fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (historyDao == null) {
                    historyDao = new SearchDoctorHistoryDao(context);
                }

                historyDao.openDatabase();
                historyDao.insert(historyData);
            }
        }).start();
    }

    @Override
    public Subscription queryHint(String keyWords, final OnSearchHintFinishedListener listener) {
        // A failure is logged by ResonseObserver's own onError and reported to listener.error().
        return SearchDao.searchKeyWord(keyWords)
                .subscribe(new ResonseObserver<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<String> keyWords) {
                         // The list is forwarded as received; the presenter treats null or empty
                         // as no data.
                         listener.success(keyWords);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.error();
                    }
                });
    }

    @Override
    public Subscription queryResult(String searchType, final String keyWords, String teamType, final OnSearchResultFinishedListener listener) {
        // Each result search is recorded in history before the request is made, even if the
        // request later fails.
        addHistory(keyWords);
        return SearchDao.lawyerSearch(searchType, keyWords, teamType)
                        .subscribe(new ResonseObserver<LawyerSearchResultEntity>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(LawyerSearchResultEntity lawyerSearchResultEntity) {
                                ArrayList<BaseSearchResultEntity> resultData = new ArrayList<>();
                                // Sections are added in a fixed order (getLayers, getTeams, then
                                // getInfos), and a section is left out when its list is null or
                                // empty, so resultData holds zero to three entries. Each section's
                                // more flag comes from the String getIsmore. When the response
                                // itself is null, no listener method is called.
                                if (lawyerSearchResultEntity != null) {                                                  //按顺序创建 搜索结果布局，如果对应的item为空 就过滤掉搜索结果布局。
                                    if (lawyerSearchResultEntity.getLayers() != null && !lawyerSearchResultEntity.getLayers().isEmpty()) {
                                        LawyerSearchResultItemEntity lawyerSearchResultItemEntity = new LawyerSearchResultItemEntity(lawyerSearchResultEntity.getLayers(), getIsmore(lawyerSearchResultEntity.getIsmorelayer()), keyWords);
                                        resultData.add(lawyerSearchResultItemEntity);
                                    }
                                    if (lawyerSearchResultEntity.getTeams() != null && !lawyerSearchResultEntity.getTeams().isEmpty()) {
                                        LawyerTeamsSearchResultItemEntity lawyerTeamsSearchResultItemEntity = new LawyerTeamsSearchResultItemEntity(lawyerSearchResultEntity.getTeams(), getIsmore(lawyerSearchResultEntity.getIsmoreteam()), keyWords);
                                        resultData.add(lawyerTeamsSearchResultItemEntity);
                                    }
                                    if (lawyerSearchResultEntity.getInfos() != null && !lawyerSearchResultEntity.getInfos().isEmpty()) {
                                        LawyerInfoSearchResultItemEntity searchResultItemEntity = new LawyerInfoSearchResultItemEntity(lawyerSearchResultEntity.getInfos(), getIsmore(lawyerSearchResultEntity.getIsmoreinfo()), keyWords);
                                        resultData.add(searchResultItemEntity);
                                    }
                                    listener.success(resultData);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                listener.error();
                            }
                        });
    }

    /**
     * is 与 length 按位与的结果不小于 length 时返回 true。
     */
    private boolean getIsmore(int is,int length){
          // For example, is=5 and length=4 give 5&4 = 4, which is above 3, so the result is true.
          // is=3 and length=4 give 0, so the result is false. With length 0 the result is 0 > -1,
          // which is always true.
          int i = is&length;
          if(i>(length-1)){
              return true;
          }else{
              return false;
          }
    }
    /**
     * Returns true only for the exact string "1"; null, empty, "0" or "true" all give false.
     */
    private boolean getIsmore(String is){
        if(!TextUtils.isEmpty(is)&&is.equals("1")){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Closing and nulling the DAO makes any later history call build and open a new one
        // instead of reusing a closed connection.
        if (historyDao != null) {
            historyDao.closeDatabase();
            historyDao = null;
        }
    }
}
