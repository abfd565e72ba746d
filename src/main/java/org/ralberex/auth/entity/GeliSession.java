/*
 * Entity for table gl_session that ties a session id to a user, plus the cookie handling around
 * it. saveSession stores a row and sends the id in the geli-session cookie. recognize turns a
 * request back into a session through a request attribute, the cookie or a request parameter.
 * clearSession deletes the row and expires the cookie. getCurrentUser runs recognize against the
 * current Env's request and response.
 */
package org.ralberex.auth.entity;

import java.util.Date;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ralberex.annotation.Entity;
import org.ralberex.annotation.Id;
import org.ralberex.annotation.Label;
import org.ralberex.dao.GeliDao;
import org.ralberex.dao.GeliUtils;
import org.ralberex.web.EnvUtils;
import org.springframework.dao.EmptyResultDataAccessException;

@Entity(tableName = "gl_session")
@Label("会话")
public class GeliSession {
    /**
     * Request attribute key under which recognize caches the found session, so repeated calls
     * within one request skip the DAO.
     */
    public static final String GELI_SESSION = "__GELI_SESSION__";
    public static final String GELI_SESSION_COOKIE = "geli-session";

    @Id
    String sessionId;


    long userId;

    Date createAt;

    GeliUser user;

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public GeliUser getUser() {
        // Lazily loads and keeps the user. A userId of 0 is treated as no user and returns null,
        // unless setAuthUser supplied one.
        if (user == null && userId != 0) {
            user = GeliUtils.getDao().find(GeliUser.class, userId);
        }
        return user;
    }

    public void setAuthUser(GeliUser user) {
        this.user = user;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String authSessionId) {
        this.sessionId = authSessionId;
    }

    public static GeliUser getCurrentUser() {
    	
        GeliSession session = recognize(EnvUtils.getEnv().getRequest(), EnvUtils.getEnv().getResponse());
        if (session != null)
            return session.getUser();
        return null;
    }

    public static void saveSession(GeliSession session, HttpServletResponse response) {
        // The row is created before the cookie is added; the path / makes the browser send the
        // cookie for every path of the site.
        GeliUtils.getDao().create(session);

        Cookie cookie = new Cookie(GELI_SESSION_COOKIE, session.getSessionId());
        cookie.setPath("/");
        response.addCookie(cookie);
        return;
    }

    public static GeliSession recognize(HttpServletRequest request, HttpServletResponse response) {
        GeliSession session = (GeliSession) request.getAttribute(GELI_SESSION);
        if (session != null)
            return session;

        Cookie[] cookies = request.getCookies();
        String sessionId = null;

        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (GELI_SESSION_COOKIE.equals(cookie.getName())) {
                    sessionId = cookie.getValue();
                    break;
                }
            }
        }

        // Without the cookie, the id may come as a request parameter of the same name; if neither
        // is present, no lookup happens.
        if (sessionId == null) {
	        sessionId = request.getParameter(GELI_SESSION_COOKIE);
        	if(sessionId == null)
	            return null;
        }

        GeliDao dao = GeliUtils.getDao();
        try{
	        session = dao.find(GeliSession.class, sessionId);
	    }catch(EmptyResultDataAccessException e){
	    }
        // A missing row that surfaces as EmptyResultDataAccessException is swallowed, so it ends
        // in this same branch as a null find. For an unknown id, an empty cookie with max age 0 is
        // sent so the browser drops the stale one.
        if (session == null) {
            Cookie cookie = new Cookie(GELI_SESSION_COOKIE, "");
            cookie.setPath("/");
            cookie.setMaxAge(0);

            response.addCookie(cookie);
        } else {
            request.setAttribute(GELI_SESSION, session);
        }
        return session;
    }

    public static void clearSession(HttpServletRequest request, HttpServletResponse response) {
        // The cookie is expired even when no session was found.
        GeliSession session = recognize(request, response);
        if (session != null) {
            GeliUtils.getDao().delete(GeliSession.class, session.getSessionId());
        }
        Cookie cookie = new Cookie(GELI_SESSION_COOKIE, "");
        cookie.setPath("/");
        cookie.setMaxAge(0);
        response.addCookie(cookie);
    }
}
