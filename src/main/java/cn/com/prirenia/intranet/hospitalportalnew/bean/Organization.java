/*
 * Plain department record holding a code, name, introduction, logo and IP as strings; the
 * constructor sets all five to empty strings so none starts null.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

public class Organization {

  /**
   * 科室代码
   */
  public String deptCode;
  /**
   * 科室名称
   */
  public String deptName;
  /**
   * 科室简介
   */
  public String deptIntro;
  /**
   * 科室图片
   */
  public String deptLogo;
  /**
   * 科室IP
   */
  public String deptIp;

  public Organization() {
    super();
    this.deptCode = new String();
    this.deptName = new String();
    this.deptIntro = new String();
    this.deptLogo = new String();
    this.deptIp = new String();
  }

}
