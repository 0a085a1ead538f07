/*
 * Offers a choice of five visiting services and, when one is tapped, opens ServiceForLawerActivity
 * with that entry's type constant and the catalog code passed in the launching intent. While it
 * starts, it fetches the list of specialties and stores each one, keyed by its code, in the map
 * held by the GoodAtNotify singleton.
 */
package com.peldenia.counsel.ui.visitservice;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.api.ResonseObserver;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.UserDao;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entity.visitservice.GoodAtForNetEntity;
import com.peldenia.counsel.ui.visitservice.helper.GoodAtNotify;

import java.util.List;

public class VisitServiceActivity extends BaseTextActionBarActivity implements
    View.OnClickListener {
  public static final String INTNT_CATALOG_CODE = "catalogCode";
  public static final String CATALOG_SPECIALTY = "specialty";
  public static final String CATALOG_EXPERT = "expert";
  /**
   * Catalog code from the launching intent, passed unchanged to every service screen opened here.
   */
  private String code;

  public static void startVisitActivity(Context context, String code) {
    Intent intent = new Intent(context, VisitServiceActivity.class);
    intent.putExtra(INTNT_CATALOG_CODE, code);
    context.startActivity(intent);
  }

  @Override
  protected View setMyContentView() {
    return getLayoutInflater().inflate(R.layout.activity_visit_service, null);
  }

  @Override
  protected void initParam() {
    super.initParam();
    code = getIntent().getStringExtra(INTNT_CATALOG_CODE);
    // The specialty list is requested from initParam, so the fetch starts during parameter setup.
    loadData();
  }

  @Override
  protected void initView() {
    super.initView();
    setMyActionBarTitle(getString(R.string.SelectService));
    findViewById(R.id.ll_swls_root).setOnClickListener(this);
    findViewById(R.id.rl_swgz_root).setOnClickListener(this);
    findViewById(R.id.rl_swjd_root).setOnClickListener(this);
    findViewById(R.id.rl_swzc_root).setOnClickListener(this);
    findViewById(R.id.rl_swtj_root).setOnClickListener(this);
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    // Each root view id maps to a single type constant; clicks from any other view do nothing.
    switch (v.getId()) {
      case R.id.ll_swls_root:
        StarActivity(ServiceForLawerActivity.TYPE_ONE, code);
        break;
      case R.id.rl_swgz_root:
        StarActivity(ServiceForLawerActivity.TYPE_TWO, code);
        break;
      case R.id.rl_swjd_root:
        StarActivity(ServiceForLawerActivity.TYPE_THREE, code);
        break;
      case R.id.rl_swzc_root:
        StarActivity(ServiceForLawerActivity.TYPE_FROUR, code);
        break;
      case R.id.rl_swtj_root:
        StarActivity(ServiceForLawerActivity.TYPE_FIVE, code);
        break;
      default:
        break;
    }
  }

  private void StarActivity(int status, String code) {
    ServiceForLawerActivity.startAServiceLawActivity(this, status, code);
  }

  private void loadData() {
    showLoadingView();
    addSubscription(UserDao.goodatlist().subscribe(new ResonseObserver<List<GoodAtForNetEntity>>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onNext(List<GoodAtForNetEntity> goodAtForNetEntities) {
        hideLoadingView();
        // A null or empty response leaves the shared map untouched, so entries from an earlier
        // load stay in place.
        if (goodAtForNetEntities == null || goodAtForNetEntities.isEmpty()){
          return;
        }
        // The map is cleared before refilling, so it holds only the latest list; if two entries
        // share a code, the later one replaces the earlier.
        GoodAtNotify.getInstance().getGoodAtHashMap().clear();
        for (GoodAtForNetEntity goodAt : goodAtForNetEntities) {
          GoodAtNotify.getInstance().getGoodAtHashMap().put(goodAt.getCode(), goodAt);
        }
      }

      @Override
      public void onError(Throwable t) {
        // The base observer handles the error first, then the loading view is hidden; the shared
        // map is not changed.
        super.onError(t);
        hideLoadingView();

      }
    }));
  }
}
