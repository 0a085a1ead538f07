/*
 * Carries out the quick-inquiry model through GuidanceDao and passes results back to the presenter
 * it was built with. Loading and committing first push a loading state, then report success on
 * completion or error on failure, and they return their Subscription for the caller to keep. The
 * cached patient is read through GuidanceDao and deleted as a file in the app's files directory.
 * updatePatient replaces the presenter's patient with the first one from the server and asks it to
 * redraw.
 */
package com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.impl;

import android.content.Context;

import com.leley.app.utils.ToastUtils;
import com.leley.base.api.ResonseObserver;
import com.leley.consulation.entities.Patient;
import com.leley.exception.ResponseException;
import com.peldenia.counsel.api.GuidanceDao;
import com.peldenia.counsel.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.counsel.entities.guide.AskInitEntity;
import com.peldenia.counsel.entities.guide.GuidanceOrderEntity;
import com.peldenia.counsel.ui.LoadState;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryModel;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryPresenter;

import java.io.File;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuickInquiryModelImpl implements IQuickInquiryModel {

    private IQuickInquiryPresenter quickInquiryPresenter;

    public QuickInquiryModelImpl(IQuickInquiryPresenter quickInquiryPresenter) {
        this.quickInquiryPresenter = quickInquiryPresenter;
    }

    @Override
    public Subscription loadSeviceData() {
        // Set before subscribing so the view shows loading while the request runs.
        quickInquiryPresenter.loadState(LoadState.STATE_LOADING);
        return GuidanceDao.askInitData(quickInquiryPresenter.getContext(), 4, quickInquiryPresenter.getUserId(), quickInquiryPresenter.getPatient())
                .subscribe(new ResonseObserver<AskInitEntity>() {
                    // onCompleted follows only a normal end, so success is never shown after an
                    // error.
                    @Override
                    public void onCompleted() {
                        quickInquiryPresenter.loadState(LoadState.STATE_SUCCESS);
                    }

                    @Override
                    public void onNext(AskInitEntity askInitEntity) {
                        if (askInitEntity != null) {
                            quickInquiryPresenter.setInitData(askInitEntity);
                        } else {
                            // A null body is turned into an error, so the view ends in STATE_ERROR
                            // instead of showing empty data; thrown, it also ends the stream, so no
                            // onCompleted follows.
                            throw new ResponseException("99999", "服务器异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's handling runs first, then the view switches to its
                        // error state.
                        super.onError(e);
                        quickInquiryPresenter.loadState(LoadState.STATE_ERROR);
                    }
                });
    }

    @Override
    public Subscription loadCommitInfo(final Context context, GuidanceOrderEntity oEntity, List<String> photos, int netPicNum) {

        quickInquiryPresenter.commitState(LoadState.STATE_LOADING);
        // The request runs on an IO thread and results arrive on the main thread, since the
        // callbacks end in view and activity changes.
        return GuidanceDao.commit(context, oEntity, photos, "", 0, 4, netPicNum,  quickInquiryPresenter.getPatient(), quickInquiryPresenter.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResonseObserver<DoctorServiceStatusResEntity>() {
                    @Override
                    public void onCompleted() {
                        quickInquiryPresenter.commitState(LoadState.STATE_SUCCESS);
                    }

                    @Override
                    public void onNext(DoctorServiceStatusResEntity doctorServiceStatusResEntity) {
                        if (doctorServiceStatusResEntity != null) {
                            // A free service needs no payment, so the screen closes; otherwise the
                            // payment page opens with the returned rid.
                            if (doctorServiceStatusResEntity.isFree()) {
                                quickInquiryPresenter.closeActivity();
                            } else {
                                quickInquiryPresenter.jumpToPayPage(doctorServiceStatusResEntity);
                            }
                        } else {
                            // A null result only shows a toast; onCompleted still follows and sets
                            // the success state.
                            ToastUtils.makeTextOnceShow(context, "未获取到服务器信息, 请稍候再试~");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        quickInquiryPresenter.commitState(LoadState.STATE_ERROR);
                    }
                });
    }

    @Override
    public Patient getLocalPatient() {
        return GuidanceDao.getLocalPatient(quickInquiryPresenter.getContext(), 4, quickInquiryPresenter.getUserId());
    }

    @Override
    public void deleteLocalPatient() {
        // The file sits in the app's private files directory under the name GuidanceDao builds for
        // this user. A missing file is skipped, and any exception is only printed.
        File patientLocalFile = new File(quickInquiryPresenter.getContext().getFilesDir(), GuidanceDao.getPatientFile(quickInquiryPresenter.getUserId(), 4));
        try {
            if(patientLocalFile.exists()) {
                patientLocalFile.delete();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Subscription updatePatient() {
        // There is no onError override, so failures go to ResonseObserver's own handling and the
        // patient is left unchanged.
        return GuidanceDao.pmypatients().subscribe(new ResonseObserver<List<Patient>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(List<Patient> patients) {
                // An empty or null list sets the presenter's patient to null, and the view is
                // refreshed either way.
                Patient newPatient = null;
                if(patients != null && patients.size() > 0) {
                    newPatient = patients.get(0);
                }
                quickInquiryPresenter.setPatient(newPatient);
                quickInquiryPresenter.updatePatientInterface();
            }
        });
    }


}
