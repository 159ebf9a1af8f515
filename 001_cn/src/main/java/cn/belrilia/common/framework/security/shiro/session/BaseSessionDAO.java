package cn.belrilia.common.framework.security.shiro.session;

import java.util.Collection;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.eis.SessionDAO;

/**
 * Adds active-session queries to Shiro's SessionDAO; one overload also filters by user and leaves
 * one session out.
 */
public interface BaseSessionDAO extends SessionDAO {

    /**
     * 活动会话
     * 
     * @param includeLeave 是否包含离线
     */
    Collection<Session> getActiveSessions(boolean includeLeave);

    /**
     * 所有活跃的session
     * @param includeLeave 是否包含离线
     * @param principal    用于过滤的用户
     * @param filterSession  过滤掉的session
     */
    Collection<Session> getActiveSessions(boolean includeLeave, Object principal, Session filterSession);

}
