/*
 * Runs methods annotated with singleTask at most once at a time per key built from their
 * arguments. handleResubmit gets a value from the annotation's OGNL expressions through
 * getValueByExpression and joins it to the declaring class and method name. It then tries
 * SingleTaskLock: the caller that claims the key runs the method and frees the key in finally. A
 * caller that misses gets null under AbortPolicy; under any other policy it runs anyway.
 */
package cn.belrilia.common.framework.singletask;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 单任务切面
 * 在重复执行的时候，拦截请求
 * 可以使用redis，multlock
 *
 */
@Aspect
@Component
public class SingleTaskAspect {

    private static final Logger log = LoggerFactory.getLogger(SingleTaskAspect.class);

    /**
     * The lock only checks whether a key is present, so this one shared object is the value for
     * every entry.
     */
    private static final Object PRESENT = new Object();

    /**
     * 单任务拦截切点
     * 设置表达式为只拦截标示注解的
     */
    @Around("@annotation(cn.belrilia.common.framework.singletask.singleTask)")
    public Object handleResubmit(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();

        singleTask annotation = method.getAnnotation(singleTask.class);

        //表达式
        String[] expressions = annotation.expressions();
        //单任务策略
        SingleTaskPolicyEnum singleTaskPolicyEnum = annotation.singleTaskPolicy();

        //实参
        Object[] pointArgs = joinPoint.getArgs();

        // With no expressions or no arguments there is nothing to build a key from, so the method
        // runs without locking.
        if (ArrayUtils.isEmpty(expressions) || ArrayUtils.isEmpty(pointArgs)) {
            log.warn("表达式为空， 不执行拦截逻辑...");
            return joinPoint.proceed();
        }

        //获取方法名称
        String name = joinPoint.getSignature().getName();
        //获取类名
        String declaringTypeName = joinPoint.getSignature().getDeclaringTypeName();

        String value = "";
        try {
            value = getValueByExpression(joinPoint, expressions);
        } catch (Exception e) {
            log.error("获取参数失败{}, 请检查表达式 expression:{}", e, expressions);
            // A failed evaluation counts as no value, so the call is let through below rather than
            // failing.
            value = null;
        }

        if (value == null) {
            log.info("执行单任务方法, 未从参数列表中获取到表达式的值， 直接放行");
            return joinPoint.proceed();
        }

        // Example: method run in class com.x.Job with value 7-A- gives the key com.x.Job.run:7-A-,
        // so calls with other argument values never block each other.
        String lockkey = declaringTypeName + "." + name + ":" + value;

        boolean lock = false;

        try {
            //获取锁
            lock = SingleTaskLock.getInstance().lock(lockkey, PRESENT);
            if (lock) {
                log.info("执行单任务方法：lockkey：{}", lockkey);
                return joinPoint.proceed();
            } else {
                // Only AbortPolicy rejects; any other policy falls through to the proceed below
                // and runs alongside the lock holder.
                if (singleTaskPolicyEnum == SingleTaskPolicyEnum.AbortPolicy) {
                    log.warn("SingleTaskAspect重复执行， 这里直接拒绝， lockkey：{}", lockkey);
                    return null;
                }
            }
            return joinPoint.proceed();
        } finally {
            // unLock removes the key only if this call claimed it, so a rejected or parallel
            // caller never frees the holder's key.
            SingleTaskLock.getInstance().unLock(lock, lockkey);
        }
    }

    /**
     * 根据表达式获取值
     *
     * @param joinPoint 切面点
     * @param expressions 表达式
     */
    public String getValueByExpression(ProceedingJoinPoint joinPoint, String[] expressions) {
        Object[] pointArgs = joinPoint.getArgs();
        CodeSignature codesignature = (CodeSignature) joinPoint.getSignature();
        String[] names = codesignature.getParameterNames();

        if (ArrayUtils.isNotEmpty(pointArgs)) {
            //构造上下文
            Map<String, Object> data = new HashMap<String, Object>();
            for (int i = 0; i < pointArgs.length; i++) {
                // Parameter names from the signature are paired by index with the arguments to
                // form the map the expressions are evaluated against.
                data.put(names[i], pointArgs[i]);
            }
            //构造对象
            OgnlWrapper ognlWrapper = new OgnlWrapper(data);
            StringBuffer sb = new StringBuffer();
            for (String expression : expressions) {
                // Blank expressions and null results are skipped, and each other result is
                // followed by a dash, so results 7 and A give 7-A-.
                if (!StringUtils.isBlank(expression)) {
                    String value = ognlWrapper.getString(expression);
                    if (value != null) {
                        sb.append(value + "-");
                    }
                }
            }

            if (StringUtils.isNotBlank(sb.toString())) {
                return sb.toString();
            }
        }
        // Null means every expression was blank or gave null, which the caller treats as having no
        // key.
        return null;
    }


}
