/*
 * Looks up a Spring bean by the service name in a Parameter, finds an accessible method on it
 * whose name and argument types match, and invokes it reflectively with the Parameter's arguments.
 * Spring supplies the ApplicationContext through setApplicationContext, and execute depends on it
 * already being set. Each stage, from validation through lookup to invocation, rethrows its
 * failure as a plain Exception with its own message prefix.
 */
package cn.belrilia.common.framework.baseprovider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

@Service
public class BaseProviderImpl implements ApplicationContextAware,BaseProvider {

    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    @Override
    public Object execute(Parameter parameter) throws Exception {

        if(StringUtils.isEmpty(parameter.getService())||StringUtils.isEmpty(parameter.getMethod())){
            throw new Exception("service名和method方法名为必填");
        }
        Object service = null;
        try {
            service = applicationContext.getBean(parameter.getService());
        }catch (Exception e){
            throw new Exception("传入的服务【"+parameter.getService()+"】不存在，请核查"+e.getMessage());
        }
        //调用方法
        //1 获取实例的类
        Class ownerClass = service.getClass();
        //2 获取参数类型集合，没有实参时按无参处理，null 实参的类型留空
        Object[] args = parameter.getArgs() == null ? new Object[0] : parameter.getArgs();
        Class[] argsClass = new Class[args.length];
        for (int i = 0, j = args.length; i<j; i++){
            // The runtime classes become the lookup signature: for example, args ("a", 5) give
            // {String, Integer}, and the Integer can still match an int parameter.
            argsClass[i] = args[i] == null ? null : args[i].getClass();
        }
        //3 根据名字查找方法，参数可为基本类型、接口或父类
        Method method=null;
        try {
             // MethodUtils returns null instead of throwing when nothing matches, so this check
             // turns that into a NoSuchMethodException, which the catch below wraps.
             method = MethodUtils.getMatchingAccessibleMethod(ownerClass, parameter.getMethod(), argsClass);
             if (method == null) {
                 throw new NoSuchMethodException(ownerClass.getName() + "." + parameter.getMethod());
             }
        }catch (Exception e){
            throw new Exception("传入方法名或参数异常， 请核对方法名及参数类型以及个数："+e.getMessage());
        }
        //4 执行
        try {
            return method.invoke(service, args);
        }catch (InvocationTargetException e){
            // Unwraps the target's own exception so the message and cause come from the service
            // method rather than the reflection wrapper.
            throw new Exception("服务调用出错："+e.getTargetException().getMessage(), e.getTargetException());
        }catch (Exception e){
            throw new Exception("服务调用出错："+e.getMessage(), e);
        }
    }
}
