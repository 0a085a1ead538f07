/*
 * Talks to the guidance backend group for picture-and-text inquiries. uploadAskImgs turns local
 * picture paths into server names, and commit chains that upload into the order post and, on
 * success, remembers the client. askInitData and commit share one JSON file per user and service
 * type in filesDir, through getPatientFile, getLocalPatient and savePatient, so the client chosen
 * for one inquiry becomes the default for the next. pguidanceInfo fetches an inquiry and downloads
 * its voice note into a cache directory once, reusing the file after that.
 */
package com.peldenia.counsel.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.leley.consulation.entities.Patient;
import com.leley.exception.ResponseException;
import com.leley.http.MapParseResult;
import com.leley.http.Request;
import com.peldenia.counsel.commons.Config;
import com.peldenia.counsel.db.PatientDao;
import com.peldenia.counsel.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.counsel.entities.guide.AskInitEntity;
import com.peldenia.counsel.entities.guide.GuidanceOrderEntity;
import com.peldenia.counsel.entities.guide.PguidanceInfo;
import com.peldenia.counsel.entity.message.Message;
import com.peldenia.http.FileUploadTask;
import com.peldenia.http.HttpRequest;
import com.peldenia.http.entity.UploadResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 快问（图文咨询）：图片上传、初始化数据、提交、咨询人、详情；上次使用的咨询人按用户和服务类型存在本地文件中。
 */
public class GuidanceDao {

    /** Uploads the local pictures and emits the names the server keeps them under (none: an empty list), on io. */
    public static Observable<List<String>> uploadAskImgs(Context context, final List<String> photos) {
        // A null or empty list starts no upload; the empty list is emitted at once so commit's
        // flatMap still runs with nothing to add.
        if (photos == null || photos.isEmpty()) {
            return Observable.just((List<String>) new ArrayList<String>());
        }
        // Observable.create defers the upload until subscription, and each subscription starts a
        // new upload of all the files.
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(final Subscriber<? super List<String>> subscriber) {
                List<File> files = new ArrayList<>();
                for (String path : photos) {
                    files.add(new File(path));
                }
                // The listener is the only bridge from the callback API to the subscriber: success
                // emits the names once and completes, error ends the stream, and the progress and
                // lifecycle callbacks do nothing.
                HttpRequest.uploadAvatar(files, new FileUploadTask.ProgressImageListener() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onProgressUpdate(Integer values) {
                    }

                    @Override
                    public void onSuccess(UploadResponse result) {
                        // getPname is emitted as the list of server-side names that commit appends
                        // to attaches.
                        subscriber.onNext(result.getPname());
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(String error_msg) {
                        // The upload message is wrapped in a ResponseException so callers handle
                        // it like a failed server reply from the other requests.
                        subscriber.onError(new ResponseException("99999", "图片上传失败：" + error_msg));
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        }).observeOn(Schedulers.io());
    }

    /** The user's clients kept by the server; the first is the user. */
    public static Observable<List<Patient>> pmypatients() {
        // The TypeToken keeps the List<Patient> element type, which a plain class literal would
        // lose to erasure.
        Type type = new TypeToken<List<Patient>>() {}.getType();
        return ApiProvides.getLeleyApi().guidance(Request.getParams("pmypatients"))
                .map(new MapParseResult<List<Patient>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The service's hints and terms, and the default client: the given one, else the one used last
     * time (local file), else the server's (then kept locally).
     */
    public static Observable<AskInitEntity> askInitData(final Context context, final int serviceType, final String userId, final Patient patient) {
        Map<String, String> params = new HashMap<>();
        // The service type goes into the form as a decimal string, since the map holds only
        // strings.
        params.put("type", String.valueOf(serviceType));
        return ApiProvides.getLeleyApi().guidance(Request.getParams("askInitData", params))
                .map(new MapParseResult<AskInitEntity>(AskInitEntity.class))
                .map(new Func1<AskInitEntity, AskInitEntity>() {
                    @Override
                    public AskInitEntity call(AskInitEntity entity) {
                        // A client passed in wins over the saved one, and the file is read only
                        // when none is passed. Because this runs inside map, the file read happens
                        // on the io thread set below.
                        Patient local = patient != null ? patient : getLocalPatient(context, serviceType, userId);
                        // A candidate is used only if check() accepts it; otherwise the server's
                        // default stays and, when present, is saved. Example: patient null, no
                        // file, and the server returns client C: C is written to the file, and the
                        // next call finds C there.
                        if (local != null && local.check()) {
                            entity.setPatient(local);
                        } else if (entity.getPatient() != null) {
                            savePatient(context, serviceType, userId, entity.getPatient());
                        }
                        return entity;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads the local pictures (those after the first netPicNum, which are already on the server),
     * then places the inquiry for the client, who is kept as the one to use next time.
     */
    public static Observable<DoctorServiceStatusResEntity> commit(final Context context, final GuidanceOrderEntity order, List<String> photos,
                                                                  String radio, int radiolen, final int serviceType, int netPicNum,
                                                                  final Patient patient, final String userId) {
        // photos is split by position: the first netPicNum entries are server names kept as they
        // are, and the rest are local paths to upload. Example: [a, b, c] with netPicNum 1 gives
        // kept [a] and local [b, c]. A null list leaves both empty, and a netPicNum at or above
        // the size puts everything into kept.
        final List<String> kept = new ArrayList<>();
        List<String> local = new ArrayList<>();
        for (int i = 0; photos != null && i < photos.size(); i++) {
            (i < netPicNum ? kept : local).add(photos.get(i));
        }
        return uploadAskImgs(context, local)
                .flatMap(new Func1<List<String>, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(List<String> names) {
                        // Uploaded names are appended after the server-side ones, so attaches
                        // lists pictures already on the server first. Example: kept [a] plus
                        // uploaded [b', c'] gives [a, b', c'].
                        kept.addAll(names);
                        // The serialized order is the base of the form. attaches and the client
                        // fields are then added on top, and JsonObject.add and addProperty replace
                        // any order field of the same name.
                        JsonObject params = Request.GSON.toJsonTree(order).getAsJsonObject();
                        params.add("attaches", Request.GSON.toJsonTree(kept, new TypeToken<List<String>>() {}.getType()).getAsJsonArray());
                        // Without a patient no client fields are sent.
                        if (patient != null) {
                            params.addProperty("patientid", patient.getRid());
                            params.addProperty("patientname", patient.getName());
                            params.addProperty("patientsex", patient.getSex());
                            params.addProperty("patientage", patient.getAge());
                        }
                        // The form is passed as a JsonObject here rather than a string map,
                        // because attaches has to stay a JSON array.
                        return ApiProvides.getLeleyApi().guidance(Request.getParams("commit", params));
                    }
                })
                .map(new MapParseResult<DoctorServiceStatusResEntity>(DoctorServiceStatusResEntity.class))
                .doOnNext(new Action1<DoctorServiceStatusResEntity>() {
                    @Override
                    public void call(DoctorServiceStatusResEntity entity) {
                        // The client is written to the per-service file and through PatientDao
                        // only after the reply has been parsed into a result; a failed commit
                        // leaves both unchanged.
                        if (patient != null) {
                            savePatient(context, serviceType, userId, patient);
                            new PatientDao(context).save(userId, patient);
                        }
                    }
                });
    }

    /** The client used last time for this service, or null. */
    public static Patient getLocalPatient(Context context, int serviceType, String userId) {
        // The file name depends on both user and service type, so each pair keeps its own last
        // client.
        File file = new File(context.getFilesDir(), getPatientFile(userId, serviceType));
        if (!file.exists()) {
            return null;
        }
        try {
            Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                // GSON reads back the same UTF-8 JSON that savePatient writes.
                return Request.GSON.fromJson(in, Patient.class);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A read failure is treated like a missing file and gives null.
            return null;
        }
    }

    /** Name of the local file (in filesDir) keeping the user's last client for the service. */
    public static String getPatientFile(String userId, int serviceType) {
        // Example: user u1 and type 2 give patient_u1_2.json; a null userId gives
        // patient_null_2.json.
        return "patient_" + userId + "_" + serviceType + ".json";
    }

    /**
     * Overwrites any earlier file. A write failure is only printed, so callers carry on as if the
     * client had been saved.
     */
    private static void savePatient(Context context, int serviceType, String userId, Patient patient) {
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(new File(context.getFilesDir(), getPatientFile(userId, serviceType))), "UTF-8");
            Request.GSON.toJson(patient, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** An inquiry's text, pictures and voice note; the voice note is fetched into cacheDir and radioPath names it there. */
    public static Observable<PguidanceInfo> pguidanceInfo(Message message, Context context, final File cacheDir) {
        Map<String, String> params = new HashMap<>();
        params.put("servicedetailid", message.getServicedetailid());
        return ApiProvides.getLeleyApi().guidance(Request.getParams("pguidanceInfo", params))
                .map(new MapParseResult<PguidanceInfo>(PguidanceInfo.class))
                .map(new Func1<PguidanceInfo, PguidanceInfo>() {
                    @Override
                    public PguidanceInfo call(PguidanceInfo info) {
                        PguidanceInfo.RadioBean radio = info.getRadio();
                        // Only a non-empty voice name leads to a download; with none, radioPath is
                        // left unset.
                        if (radio.getRadioname() != null && radio.getRadioname().length() > 0) {
                            // The cache file is named after the voice name itself, so a file
                            // already in cacheDir is reused without downloading again.
                            File file = new File(cacheDir, radio.getRadioname());
                            if (!file.exists()) {
                                // The download blocks, and runs on the io thread because it sits
                                // inside map.
                                download(Config.getOSSImageBaseUrl() + radio.getRadioname(), file);
                            }
                            // radioPath is set only once the file was found or downloaded; a
                            // failed download throws instead, and the subscriber gets onError.
                            radio.setRadioPath(file.getAbsolutePath());
                        }
                        return info;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies the URL's stream into the file through an 8 KB buffer.
     */
    private static void download(String url, File file) {
        try {
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, so the loop stops on any value not above zero.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            // The partial file is deleted so that pguidanceInfo's exists check does not later take
            // it as complete.
            file.delete();
            // ResponseException is unchecked, so it can be thrown from inside map, and RxJava
            // turns it into onError.
            throw new ResponseException("99999", "语音下载失败");
        }
    }
}
