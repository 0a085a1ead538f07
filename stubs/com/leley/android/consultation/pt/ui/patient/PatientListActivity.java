// Stand-in for the maker's consultation library patient list: the patients kept on this device
// (SharedPreferences, as JSON). They can be added and deleted (long press); in SELECTION mode a
// tap returns the patient as extra "patient" with RESULT_OK. A deletion is sent on RxBus as
// DeletePatient.
package com.leley.android.consultation.pt.ui.patient;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.leley.android.consultation.pt.entities.patient.DeletePatient;
import com.leley.app.utils.ToastUtils;
import com.leley.base.activityresult.IActivityResultParser;
import com.leley.base.app.RxBus;
import com.leley.base.ui.BaseActivity;
import com.leley.consulation.entities.Patient;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PatientListActivity extends BaseActivity {
    private static final String EXTRA_TYPE = "type";
    private static final String PREFS = "leley_patients";
    private static final String KEY_PATIENTS = "patients";

    public enum Type {
        SELECTION, VIEW_MODIFY
    }

    public static final IntentProvider INTENT_PROVIDER = new IntentProvider();

    public static class IntentProvider {
        public Intent provideIntent(Context context, Type type) {
            return new Intent(context, PatientListActivity.class).putExtra(EXTRA_TYPE, type);
        }
    }

    public static final IActivityResultParser<Patient, Void, Void> RESULT_PARSER = new IActivityResultParser<Patient, Void, Void>() {
        @Override
        public Patient parseResultOk(Intent data) {
            return data == null ? null : (Patient) data.getParcelableExtra("patient");
        }

        @Override
        public Void parseResultCanceled(Intent data) {
            return null;
        }

        @Override
        public Void parseResultUser(int resultCode, Intent data) {
            return null;
        }
    };

    private Type type;
    private List<Patient> patients;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = (Type) getIntent().getSerializableExtra(EXTRA_TYPE);
        LinearLayout content = setContentWithBar(type == Type.SELECTION ? "选择咨询人" : "咨询人管理");
        Button add = new Button(this);
        add.setText("添加咨询人");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });
        content.addView(add);
        TextView empty = new TextView(this);
        empty.setText("暂无咨询人");
        content.addView(empty);
        ListView listView = new ListView(this);
        listView.setEmptyView(empty);
        content.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == Type.SELECTION) {
                    setResult(RESULT_OK, new Intent().putExtra("patient", patients.get(position)));
                    finish();
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(PatientListActivity.this)
                        .setMessage("删除该咨询人？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Patient patient = patients.remove(position);
                                save();
                                RxBus.getDefault().send(new DeletePatient(patient));
                            }
                        })
                        .show();
                return true;
            }
        });
        patients = new Gson().fromJson(getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_PATIENTS, "[]"),
                new TypeToken<List<Patient>>() {
                }.getType());
        refresh();
    }

    private void showAddDialog() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setHint("姓名");
        form.addView(name);
        final EditText age = new EditText(this);
        age.setHint("年龄");
        age.setInputType(InputType.TYPE_CLASS_NUMBER);
        form.addView(age);
        final RadioGroup sex = new RadioGroup(this);
        sex.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton male = new RadioButton(this);
        male.setText("男");
        sex.addView(male);
        RadioButton female = new RadioButton(this);
        female.setText("女");
        sex.addView(female);
        sex.check(male.getId());
        form.addView(sex);
        new AlertDialog.Builder(this)
                .setTitle("添加咨询人")
                .setView(form)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Patient patient = new Patient();
                        patient.setRid(UUID.randomUUID().toString());
                        patient.setName(name.getText().toString().trim());
                        patient.setAge(age.getText().toString().trim());
                        RadioButton checked = (RadioButton) sex.findViewById(sex.getCheckedRadioButtonId());
                        patient.setSex(checked.getText().toString());
                        if (!patient.check()) {
                            ToastUtils.makeTextOnceShow(PatientListActivity.this, "请填写姓名和年龄");
                            return;
                        }
                        patients.add(patient);
                        save();
                    }
                })
                .show();
    }

    private void save() {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        prefs.edit().putString(KEY_PATIENTS, new Gson().toJson(patients)).apply();
        refresh();
    }

    private void refresh() {
        List<String> rows = new ArrayList<String>();
        for (Patient patient : patients) {
            rows.add(patient.getName() + "  " + patient.getSex() + "  " + patient.getAge() + "岁");
        }
        adapter.clear();
        adapter.addAll(rows);
    }
}
