/*
 * Evaluates OGNL expressions against a map of parameter names to argument values and returns the
 * result as text. The map passed to the constructor is kept and used for every call. Each call
 * builds a fresh context restricted to public members.
 */
package cn.belrilia.common.framework.singletask;

import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.util.Map;

import ognl.AbstractMemberAccess;
import ognl.MemberAccess;
import ognl.Ognl;
import ognl.OgnlException;

/**
 * 以参数名到实参的映射为根对象，求 OGNL 表达式的值
 */
public class OgnlWrapper {

    /**
     * 只允许访问公有成员
     */
    private static final MemberAccess PUBLIC_ACCESS = new AbstractMemberAccess() {
        @Override
        public boolean isAccessible(Map context, Object target, Member member, String propertyName) {
            // Any non-public field or method named by an expression is refused.
            return Modifier.isPublic(member.getModifiers());
        }
    };

    private final Map<String, Object> data;

    public OgnlWrapper(Map<String, Object> data) {
        this.data = data;
    }

    /**
     * 表达式的值的文本，值为 null 时返回 null
     */
    public String getString(String expression) {
        try {
            // The map is both the context root and the evaluation root, so a bare name in the
            // expression reads the map entry under that key.
            Object value = Ognl.getValue(expression, Ognl.createDefaultContext(data, PUBLIC_ACCESS), data);
            return value == null ? null : value.toString();
        } catch (OgnlException e) {
            throw new IllegalArgumentException("OGNL 表达式有误: " + expression, e);
        }
    }
}
