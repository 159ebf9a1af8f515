package cn.belrilia.common.executor;

import cn.belrilia.common.framework.beans.propertyeditors.CustomDateFormatEditor;

import java.util.Date;

import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.support.WebBindingInitializer;
import org.springframework.web.context.request.WebRequest;

public class DataBindingInitializer implements WebBindingInitializer {

  @Override
  public void initBinder(WebDataBinder binder) {
    binder.setAutoGrowCollectionLimit(Integer.MAX_VALUE);
    binder.registerCustomEditor(Date.class, new CustomDateFormatEditor());
  }

  @Override
  public void initBinder(WebDataBinder binder, WebRequest request) {
    binder.setAutoGrowCollectionLimit(Integer.MAX_VALUE);
    binder.registerCustomEditor(Date.class, new CustomDateFormatEditor());
  }

}
