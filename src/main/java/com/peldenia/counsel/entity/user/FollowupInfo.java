package com.peldenia.counsel.entity.user;

import java.util.List;

/**
 * Stuffs, Constraint and Options are inner classes, not static ones, so each instance needs an
 * enclosing FollowupInfo. min and max are kept as strings.
 */
public class FollowupInfo {
	/**
	 * stuffid: 填写项id
	 * stuffname: 填写项名称
	 * value: 填写项内容值
	 * constraint: 填写项限制
	 */
	 public class Stuffs{
		public String stuffid;
		public String stuffname;
		public String value;
		public Constraint constraint;
	 }
	/**
	 * valtype: 填写内容类型
	 * min: 最小值
	 * max: 最大值
	 * options: 备选项
	 */
	 public class Constraint{
		public String valtype;
		public String min;
		public String max;
		public List<Options> options;
	 }
	/**
	 * optionid: 备选项id
	 * optionname: 备选项内容
	 */
	 public class Options{
		public String optionid;
		public String optionname;
	 }
	 public List<Stuffs> stuffs;
	 public List<String> files;
	 public String patienttag;//	患者标签
	 public String doctortag;//	医生标签
}
