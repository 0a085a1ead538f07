/*
 * Holds one doctor's clinic profile as string fields plus a Service list and a Comment, and can be
 * flattened into an Android Parcel and rebuilt from one. The protected Parcel constructor and
 * writeToParcel handle the same fields in the same order, and comment is not among them. Five
 * getters (info, name, title, hospital and goodat) return the base field when MultiLanguageUtil
 * reports simplified Chinese. Otherwise they return an English counterpart if it is non-empty,
 * with the base field as the fallback. Setters store values unchanged.
 */
package com.peldenia.counsel.entity.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.peldenia.counsel.utils.language.MultiLanguageUtil;

import java.util.List;

public class ClinicInfoEntity implements Parcelable {
	private String info;
	private String doctorid;
	private String doctoruserid;
	private String name;
	private String photo;
	private String title;
	private String dept;
	private String hospital;
	private String goodat;
	private String patientnum;
	private String servicecount;
	private String isattention;
	private String relaid;
	private String clinicstatus;
	/**
	 * Parcelled as a typed list through Service.CREATOR, so Service itself has to be Parcelable
	 * for the round trip to compile and work.
	 */
	private List<Service> services;
	/**
	 * Not written to or read from the parcel, so an instance rebuilt through CREATOR starts with
	 * comment null.
	 */
	private Comment comment;
	private String freetype;
	private String isvip;
	private String doctortag;
	private String averagetag;
	private String drespond;
	private String servicedesc;

    private String hospitalid;
	private String vipurl;
	private String years;
	private String rid;

	/**
	 * English alternatives for the localized getters: descriptionEng pairs with info and
	 * goodAtInfoEng with goodat, while nameEng, hospitalEng and titleEng pair with name, hospital
	 * and title.
	 */
	private String nameEng;
	private String hospitalEng;
	private String titleEng;
	private String descriptionEng;
	private String goodAtInfoEng;

	/**
	 * The only constructor. It reads values back in exactly the order writeToParcel wrote them;
	 * adding, removing or reordering a field on one side only shifts every later value into the
	 * wrong field.
	 */
	protected ClinicInfoEntity(Parcel in) {
		info = in.readString();
		doctorid = in.readString();
		doctoruserid = in.readString();
		name = in.readString();
		photo = in.readString();
		title = in.readString();
		dept = in.readString();
		hospital = in.readString();
		goodat = in.readString();
		patientnum = in.readString();
		servicecount = in.readString();
		isattention = in.readString();
		relaid = in.readString();
		clinicstatus = in.readString();
		// The services list sits between clinicstatus and freetype, which must match the
		// writeTypedList position in writeToParcel.
		services = in.createTypedArrayList(Service.CREATOR);
		freetype = in.readString();
		isvip = in.readString();
		doctortag = in.readString();
		averagetag = in.readString();
		drespond = in.readString();
		servicedesc = in.readString();
		hospitalid = in.readString();
		vipurl = in.readString();
		years = in.readString();
		rid = in.readString();
		nameEng = in.readString();
		hospitalEng = in.readString();
		titleEng = in.readString();
		descriptionEng = in.readString();
		goodAtInfoEng = in.readString();
	}

	/**
	 * Defines the parcel layout: 29 strings, with the services list inserted after clinicstatus.
	 * Raw base fields are written instead of localized getter results, so both language variants
	 * survive the trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(info);
		dest.writeString(doctorid);
		dest.writeString(doctoruserid);
		dest.writeString(name);
		dest.writeString(photo);
		dest.writeString(title);
		dest.writeString(dept);
		dest.writeString(hospital);
		dest.writeString(goodat);
		dest.writeString(patientnum);
		dest.writeString(servicecount);
		dest.writeString(isattention);
		dest.writeString(relaid);
		dest.writeString(clinicstatus);
		dest.writeTypedList(services);
		dest.writeString(freetype);
		dest.writeString(isvip);
		dest.writeString(doctortag);
		dest.writeString(averagetag);
		dest.writeString(drespond);
		dest.writeString(servicedesc);
		dest.writeString(hospitalid);
		dest.writeString(vipurl);
		dest.writeString(years);
		dest.writeString(rid);
		dest.writeString(nameEng);
		dest.writeString(hospitalEng);
		dest.writeString(titleEng);
		dest.writeString(descriptionEng);
		dest.writeString(goodAtInfoEng);
	}

	/**
	 * Returns 0 because nothing written here is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this static field by name to rebuild instances and arrays from a parcel.
	 */
	public static final Creator<ClinicInfoEntity> CREATOR = new Creator<ClinicInfoEntity>() {
		@Override
		public ClinicInfoEntity createFromParcel(Parcel in) {
			return new ClinicInfoEntity(in);
		}

		@Override
		public ClinicInfoEntity[] newArray(int size) {
			return new ClinicInfoEntity[size];
		}
	};

	public String getNameEng() {
		return nameEng;
	}

	public void setNameEng(String nameEng) {
		this.nameEng = nameEng;
	}

	public String getHospitalEng() {
		return hospitalEng;
	}

	public void setHospitalEng(String hospitalEng) {
		this.hospitalEng = hospitalEng;
	}

	public String getTitleEng() {
		return titleEng;
	}

	public void setTitleEng(String titleEng) {
		this.titleEng = titleEng;
	}

	public String getDescriptionEng() {
		return descriptionEng;
	}

	public void setDescriptionEng(String descriptionEng) {
		this.descriptionEng = descriptionEng;
	}

	public String getGoodAtInfoEng() {
		return goodAtInfoEng;
	}

	public void setGoodAtInfoEng(String goodAtInfoEng) {
		this.goodAtInfoEng = goodAtInfoEng;
	}

	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getYears() {
		return years;
	}
	public void setYears(String years) {
		this.years = years;
	}
	public String getHospitalid() {
		return hospitalid;
	}
	public void setHospitalid(String hospitalid) {
		this.hospitalid = hospitalid;
	}
	
	
	public String getFreetype() {
		return freetype;
	}
	public void setFreetype(String freetype) {
		this.freetype = freetype;
	}
	/**
	 * The English counterpart of info is descriptionEng. Example: isSimplified_chinese() false and
	 * descriptionEng null gives info.
	 */
	public String getInfo() {
		return MultiLanguageUtil.getInstance().isSimplified_chinese() ? info :
				TextUtils.isEmpty(descriptionEng) ? info : descriptionEng;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getDoctorid() {
		return doctorid;
	}
	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}
	public String getDoctoruserid() {
		return doctoruserid;
	}
	public void setDoctoruserid(String doctoruserid) {
		this.doctoruserid = doctoruserid;
	}
	/**
	 * Returns name under simplified Chinese; otherwise nameEng, falling back to name when nameEng
	 * is null or empty.
	 */
	public String getName() {
		return MultiLanguageUtil.getInstance().isSimplified_chinese() ? name :
				TextUtils.isEmpty(nameEng) ? name : nameEng;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	/**
	 * Same rule using titleEng, with title as the fallback.
	 */
	public String getTitle() {
		return MultiLanguageUtil.getInstance().isSimplified_chinese() ? title :
				TextUtils.isEmpty(titleEng) ? title : titleEng;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDept() {
		return dept;
	}
	public void setDept(String dept) {
		this.dept = dept;
	}
	/**
	 * Unlike DoctorPhoneItemEntity.getHospitalName, there is no company-name step here: only
	 * hospitalEng is tried before hospital.
	 */
	public String getHospital() {
		return MultiLanguageUtil.getInstance().isSimplified_chinese() ? hospital :
				TextUtils.isEmpty(hospitalEng) ? hospital : hospitalEng;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	/**
	 * Same rule using goodAtInfoEng, with goodat as the fallback.
	 */
	public String getGoodat() {
		return MultiLanguageUtil.getInstance().isSimplified_chinese() ? goodat :
				TextUtils.isEmpty(goodAtInfoEng) ? goodat : goodAtInfoEng;
	}
	public void setGoodat(String goodat) {
		this.goodat = goodat;
	}
	public String getPatientnum() {
		return patientnum;
	}
	public void setPatientnum(String patientnum) {
		this.patientnum = patientnum;
	}
	public String getServicecount() {
		return servicecount;
	}
	public void setServicecount(String servicecount) {
		this.servicecount = servicecount;
	}
	public String getIsattention() {
		return isattention;
	}
	public void setIsattention(String isattention) {
		this.isattention = isattention;
	}
	public String getRelaid() {
		return relaid;
	}
	public void setRelaid(String relaid) {
		this.relaid = relaid;
	}
	public String getClinicstatus() {
		return clinicstatus;
	}
	public void setClinicstatus(String clinicstatus) {
		this.clinicstatus = clinicstatus;
	}
	/**
	 * Returns the stored list itself, so changes through it affect this entity and what a later
	 * writeToParcel emits.
	 */
	public List<Service> getServices() {
		return services;
	}
	public void setServices(List<Service> services) {
		this.services = services;
	}
	public Comment getComment() {
		return comment;
	}
	public void setComment(Comment comment) {
		this.comment = comment;
	}
	
	public String getIsvip() {
		return isvip;
	}
	public void setIsvip(String isvip) {
		this.isvip = isvip;
	}

	public String getDrespond() {
		return drespond;
	}

	public void setDrespond(String drespond) {
		this.drespond = drespond;
	}
	
	public String getDoctortag() {
		return doctortag;
	}

	public void setDoctortag(String doctortag) {
		this.doctortag = doctortag;
	}

	public String getAveragetag() {
		return averagetag;
	}

	public void setAveragetag(String averagetag) {
		this.averagetag = averagetag;
	}

	public String getServicedesc() {
		return servicedesc;
	}

	public void setServicedesc(String servicedesc) {
		this.servicedesc = servicedesc;
	}

	public String getVipurl() {
		return vipurl;
	}

	public void setVipurl(String vipurl) {
		this.vipurl = vipurl;
	}

	/**
	 * Prints raw fields, so name, title and the others appear as stored whatever the language flag
	 * says. It omits years, rid and the five English fields.
	 */
	@Override
	public String toString() {
		return "ClinicInfoEntity{" +
				"info='" + info + '\'' +
				", doctorid='" + doctorid + '\'' +
				", doctoruserid='" + doctoruserid + '\'' +
				", name='" + name + '\'' +
				", photo='" + photo + '\'' +
				", title='" + title + '\'' +
				", dept='" + dept + '\'' +
				", hospital='" + hospital + '\'' +
				", goodat='" + goodat + '\'' +
				", patientnum='" + patientnum + '\'' +
				", servicecount='" + servicecount + '\'' +
				", isattention='" + isattention + '\'' +
				", relaid='" + relaid + '\'' +
				", clinicstatus='" + clinicstatus + '\'' +
                ", services=" + services +
  				", comment=" + comment +
				", freetype='" + freetype + '\'' +
                ", isvip='" + isvip +'\'' +
                ", doctortag='" + doctortag +'\'' +
                ", averagetag='" + averagetag + '\'' +
                ", drespond='" + drespond + '\'' +
                ", servicedesc='" + servicedesc + '\'' +
                ", hospitalid='" + hospitalid + '\'' +
				", vipurl='" + vipurl + '\'' +
                '}';
	}
}
