package cn.belrilia.common.executor;

import cn.belrilia.common.framework.beans.propertyeditors.CustomDateFormatEditor;

import java.util.Date;

import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.support.WebBindingInitializer;
import org.springframework.web.context.request.WebRequest;

public class DataBindingInitializer implements WebBindingInitializer {

  /**
   * Highest list index a request may grow a bound list to: Tomcat's default limit on parameters
   * in one request, so every list a request can fill still binds, while an index such as
   * items[2147483646] cannot grow a list until memory runs out.
   */
  private static final int AUTO_GROW_COLLECTION_LIMIT = 10000;

  @Override
  public void initBinder(WebDataBinder binder) {
    binder.setAutoGrowCollectionLimit(AUTO_GROW_COLLECTION_LIMIT);
    binder.registerCustomEditor(Date.class, new CustomDateFormatEditor());
  }

  @Override
  public void initBinder(WebDataBinder binder, WebRequest request) {
    binder.setAutoGrowCollectionLimit(AUTO_GROW_COLLECTION_LIMIT);
    binder.registerCustomEditor(Date.class, new CustomDateFormatEditor());
  }

}
