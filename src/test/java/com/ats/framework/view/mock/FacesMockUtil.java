/*
 * Lets jMock, which here mocks interfaces, stand in for the abstract FacesContext and
 * ExternalContext classes. Each private delegate subclass forwards every method it overrides to a
 * mock of the matching interface. A test adds the expectations from expectExternalContext to its
 * Mockery, calls registerFacesContext before running the code under test, and calls cleanup
 * afterwards. FacesContext keeps the current instance per thread, so a context left registered is
 * seen by later code on that thread.
 */
package com.ats.framework.view.mock;

import org.jmock.Expectations;

/**
 * Contexto do JSF para os testes: {@link FacesContextMock} e {@link ExternalContextMock} são
 * interfaces com os métodos de FacesContext e ExternalContext, que o jMock sabe simular;
 * {@link #registerFacesContext} as põe como o FacesContext corrente e {@link #cleanup()} o retira.
 */
public final class FacesMockUtil {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private FacesMockUtil() {
	}

	/**
	 * Os métodos de FacesContext.
	 */
	public interface FacesContextMock {
		/**
		 * These signatures mirror the methods that FacesContextDelegate overrides, so each
		 * override forwards one-to-one; a method added here needs a matching override there.
		 */
		javax.faces.application.Application getApplication();
		java.util.Iterator<java.lang.String> getClientIdsWithMessages();
		javax.faces.context.ExternalContext getExternalContext();
		javax.faces.application.FacesMessage.Severity getMaximumSeverity();
		java.util.Iterator<javax.faces.application.FacesMessage> getMessages();
		java.util.Iterator<javax.faces.application.FacesMessage> getMessages(java.lang.String p0);
		javax.faces.render.RenderKit getRenderKit();
		boolean getRenderResponse();
		boolean getResponseComplete();
		javax.faces.context.ResponseStream getResponseStream();
		void setResponseStream(javax.faces.context.ResponseStream p0);
		javax.faces.context.ResponseWriter getResponseWriter();
		void setResponseWriter(javax.faces.context.ResponseWriter p0);
		javax.faces.component.UIViewRoot getViewRoot();
		void setViewRoot(javax.faces.component.UIViewRoot p0);
		void addMessage(java.lang.String p0, javax.faces.application.FacesMessage p1);
		void release();
		void renderResponse();
		void responseComplete();
	}

	/**
	 * Os métodos de ExternalContext.
	 */
	public interface ExternalContextMock {
		/**
		 * Mirrors the methods that ExternalContextDelegate overrides; adding one here needs a
		 * matching forwarding override there.
		 */
		void dispatch(java.lang.String p0) throws java.io.IOException;
		java.lang.String encodeActionURL(java.lang.String p0);
		java.lang.String encodeNamespace(java.lang.String p0);
		java.lang.String encodeResourceURL(java.lang.String p0);
		java.util.Map<java.lang.String, java.lang.Object> getApplicationMap();
		java.lang.String getAuthType();
		java.lang.Object getContext();
		java.lang.String getInitParameter(java.lang.String p0);
		/**
		 * The raw Map matches the override in ExternalContextDelegate, which hands back the mock's
		 * value unchanged.
		 */
		java.util.Map getInitParameterMap();
		java.lang.String getRemoteUser();
		java.lang.Object getRequest();
		java.lang.String getRequestContextPath();
		java.util.Map<java.lang.String, java.lang.Object> getRequestCookieMap();
		java.util.Map<java.lang.String, java.lang.String> getRequestHeaderMap();
		java.util.Map<java.lang.String, java.lang.String[]> getRequestHeaderValuesMap();
		java.util.Locale getRequestLocale();
		java.util.Iterator<java.util.Locale> getRequestLocales();
		java.util.Map<java.lang.String, java.lang.Object> getRequestMap();
		java.util.Map<java.lang.String, java.lang.String> getRequestParameterMap();
		java.util.Iterator<java.lang.String> getRequestParameterNames();
		java.util.Map<java.lang.String, java.lang.String[]> getRequestParameterValuesMap();
		java.lang.String getRequestPathInfo();
		java.lang.String getRequestServletPath();
		java.net.URL getResource(java.lang.String p0) throws java.net.MalformedURLException;
		java.io.InputStream getResourceAsStream(java.lang.String p0);
		java.util.Set<java.lang.String> getResourcePaths(java.lang.String p0);
		java.lang.Object getResponse();
		java.lang.Object getSession(boolean p0);
		java.util.Map<java.lang.String, java.lang.Object> getSessionMap();
		java.security.Principal getUserPrincipal();
		boolean isUserInRole(java.lang.String p0);
		void log(java.lang.String p0);
		void log(java.lang.String p0, java.lang.Throwable p1);
		void redirect(java.lang.String p0) throws java.io.IOException;
	}

	/**
	 * O FacesContext passa a devolver um ExternalContext que repassa as chamadas ao mock.
	 */
	public static Expectations expectExternalContext(final FacesContextMock facesContext,
			final ExternalContextMock externalContext) {
		// The expectations are returned rather than registered, so the caller passes them to its
		// own Mockery.checking. The delegate is built once here, so every getExternalContext call,
		// however many there are, returns that same instance.
		return new Expectations() {
			{
				allowing(facesContext).getExternalContext();
				will(returnValue(new ExternalContextDelegate(externalContext)));
			}
		};
	}

	/**
	 * Põe como FacesContext corrente um contexto que repassa as chamadas ao mock.
	 */
	public static void registerFacesContext(FacesContextMock facesContext) {
		// The new instance is not kept: its constructor registers it through setCurrentInstance,
		// and FacesContext.getCurrentInstance is the way to reach it.
		new FacesContextDelegate(facesContext);
	}

	/**
	 * Retira o FacesContext corrente.
	 */
	public static void cleanup() {
		// Without this call the delegate stays current after the test, and later code on the
		// thread would still reach its mock.
		FacesContextDelegate.limpa();
	}

	/**
	 * Extends FacesContext so it can call the protected static setCurrentInstance; it only
	 * forwards calls and adds no behaviour of its own.
	 */
	private static class FacesContextDelegate extends javax.faces.context.FacesContext {

		/**
		 * Set once; every forwarded call lands here, so a call the mock was not told to expect
		 * fails under jMock.
		 */
		private final FacesContextMock	mock;

		FacesContextDelegate(FacesContextMock mock) {
			this.mock = mock;
			// Registering in the constructor makes the context current as soon as
			// registerFacesContext builds it, before the test runs code that reads
			// FacesContext.getCurrentInstance.
			setCurrentInstance(this);
		}

		static void limpa() {
			// Passing null clears the current instance for this thread.
			setCurrentInstance(null);
		}

		@Override
		public javax.faces.application.Application getApplication() {
			return mock.getApplication();
		}

		@Override
		public java.util.Iterator<java.lang.String> getClientIdsWithMessages() {
			return mock.getClientIdsWithMessages();
		}

		@Override
		public javax.faces.context.ExternalContext getExternalContext() {
			// Yields whatever the mock returns, such as the ExternalContextDelegate set up by
			// expectExternalContext.
			return mock.getExternalContext();
		}

		@Override
		public javax.faces.application.FacesMessage.Severity getMaximumSeverity() {
			return mock.getMaximumSeverity();
		}

		@Override
		public java.util.Iterator<javax.faces.application.FacesMessage> getMessages() {
			return mock.getMessages();
		}

		@Override
		public java.util.Iterator<javax.faces.application.FacesMessage> getMessages(java.lang.String p0) {
			return mock.getMessages(p0);
		}

		@Override
		public javax.faces.render.RenderKit getRenderKit() {
			return mock.getRenderKit();
		}

		@Override
		public boolean getRenderResponse() {
			return mock.getRenderResponse();
		}

		@Override
		public boolean getResponseComplete() {
			return mock.getResponseComplete();
		}

		@Override
		public javax.faces.context.ResponseStream getResponseStream() {
			return mock.getResponseStream();
		}

		@Override
		public void setResponseStream(javax.faces.context.ResponseStream p0) {
			mock.setResponseStream(p0);
		}

		@Override
		public javax.faces.context.ResponseWriter getResponseWriter() {
			return mock.getResponseWriter();
		}

		@Override
		public void setResponseWriter(javax.faces.context.ResponseWriter p0) {
			mock.setResponseWriter(p0);
		}

		@Override
		public javax.faces.component.UIViewRoot getViewRoot() {
			return mock.getViewRoot();
		}

		@Override
		public void setViewRoot(javax.faces.component.UIViewRoot p0) {
			mock.setViewRoot(p0);
		}

		@Override
		public void addMessage(java.lang.String p0, javax.faces.application.FacesMessage p1) {
			mock.addMessage(p0, p1);
		}

		@Override
		public void release() {
			// release is forwarded too, so any framework call to it must be allowed or expected on
			// the mock.
			mock.release();
		}

		@Override
		public void renderResponse() {
			mock.renderResponse();
		}

		@Override
		public void responseComplete() {
			mock.responseComplete();
		}

	}

	/**
	 * Created only by expectExternalContext; each overridden ExternalContext method goes straight
	 * to the mock.
	 */
	private static class ExternalContextDelegate extends javax.faces.context.ExternalContext {

		/**
		 * Set once in the constructor and used by every override below.
		 */
		private final ExternalContextMock	mock;

		ExternalContextDelegate(ExternalContextMock mock) {
			this.mock = mock;
		}

		@Override
		public void dispatch(java.lang.String p0) throws java.io.IOException {
			// The checked IOException declared by the mock propagates unchanged to the caller.
			mock.dispatch(p0);
		}

		@Override
		public java.lang.String encodeActionURL(java.lang.String p0) {
			return mock.encodeActionURL(p0);
		}

		@Override
		public java.lang.String encodeNamespace(java.lang.String p0) {
			return mock.encodeNamespace(p0);
		}

		@Override
		public java.lang.String encodeResourceURL(java.lang.String p0) {
			return mock.encodeResourceURL(p0);
		}

		@Override
		public java.util.Map<java.lang.String, java.lang.Object> getApplicationMap() {
			return mock.getApplicationMap();
		}

		@Override
		public java.lang.String getAuthType() {
			return mock.getAuthType();
		}

		@Override
		public java.lang.Object getContext() {
			return mock.getContext();
		}

		@Override
		public java.lang.String getInitParameter(java.lang.String p0) {
			return mock.getInitParameter(p0);
		}

		@Override
		public java.util.Map getInitParameterMap() {
			return mock.getInitParameterMap();
		}

		@Override
		public java.lang.String getRemoteUser() {
			return mock.getRemoteUser();
		}

		@Override
		public java.lang.Object getRequest() {
			return mock.getRequest();
		}

		@Override
		public java.lang.String getRequestContextPath() {
			return mock.getRequestContextPath();
		}

		@Override
		public java.util.Map<java.lang.String, java.lang.Object> getRequestCookieMap() {
			return mock.getRequestCookieMap();
		}

		@Override
		public java.util.Map<java.lang.String, java.lang.String> getRequestHeaderMap() {
			return mock.getRequestHeaderMap();
		}

		@Override
		public java.util.Map<java.lang.String, java.lang.String[]> getRequestHeaderValuesMap() {
			return mock.getRequestHeaderValuesMap();
		}

		@Override
		public java.util.Locale getRequestLocale() {
			return mock.getRequestLocale();
		}

		@Override
		public java.util.Iterator<java.util.Locale> getRequestLocales() {
			return mock.getRequestLocales();
		}

		@Override
		public java.util.Map<java.lang.String, java.lang.Object> getRequestMap() {
			return mock.getRequestMap();
		}

		@Override
		public java.util.Map<java.lang.String, java.lang.String> getRequestParameterMap() {
			return mock.getRequestParameterMap();
		}

		@Override
		public java.util.Iterator<java.lang.String> getRequestParameterNames() {
			return mock.getRequestParameterNames();
		}

		@Override
		public java.util.Map<java.lang.String, java.lang.String[]> getRequestParameterValuesMap() {
			return mock.getRequestParameterValuesMap();
		}

		@Override
		public java.lang.String getRequestPathInfo() {
			return mock.getRequestPathInfo();
		}

		@Override
		public java.lang.String getRequestServletPath() {
			return mock.getRequestServletPath();
		}

		@Override
		public java.net.URL getResource(java.lang.String p0) throws java.net.MalformedURLException {
			// A MalformedURLException thrown by the mock propagates to the caller as declared.
			return mock.getResource(p0);
		}

		@Override
		public java.io.InputStream getResourceAsStream(java.lang.String p0) {
			return mock.getResourceAsStream(p0);
		}

		@Override
		public java.util.Set<java.lang.String> getResourcePaths(java.lang.String p0) {
			return mock.getResourcePaths(p0);
		}

		@Override
		public java.lang.Object getResponse() {
			return mock.getResponse();
		}

		@Override
		public java.lang.Object getSession(boolean p0) {
			// The flag is passed on unchanged, so a test can give getSession(true) and
			// getSession(false) different expectations.
			return mock.getSession(p0);
		}

		@Override
		public java.util.Map<java.lang.String, java.lang.Object> getSessionMap() {
			return mock.getSessionMap();
		}

		@Override
		public java.security.Principal getUserPrincipal() {
			return mock.getUserPrincipal();
		}

		@Override
		public boolean isUserInRole(java.lang.String p0) {
			return mock.isUserInRole(p0);
		}

		@Override
		public void log(java.lang.String p0) {
			mock.log(p0);
		}

		@Override
		public void log(java.lang.String p0, java.lang.Throwable p1) {
			mock.log(p0, p1);
		}

		@Override
		public void redirect(java.lang.String p0) throws java.io.IOException {
			// As with dispatch, an IOException from the mock reaches the caller unchanged.
			mock.redirect(p0);
		}

	}
}
