/*
 * Pairs a filter string with the message groups found for it; the one-argument constructor leaves
 * filterResult null until a caller fills it in.
 */
package cn.com.prirenia.intranet.hospitalportalnew.bean;

import java.util.List;

public class MessageFilter {

  public String               filterStr;
  public List<MessageGroup>   filterResult;

  public MessageFilter() {
    super();
  }

  public MessageFilter(String filterStr) {
    super();
    this.filterStr = filterStr;
    this.filterResult = null;
  }
}
