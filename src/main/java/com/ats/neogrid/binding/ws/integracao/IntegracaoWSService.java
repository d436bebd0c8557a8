/*
 * Locates the remote service's WSDL and creates typed IntegracaoWS client proxies. A static block
 * resolves the default WSDL URL once at class load. Constructors pass that URL, or one the caller
 * supplies, to Service together with a service QName, and getIntegracaoWSPort turns the port QName
 * into a proxy.
 */
package com.ats.neogrid.binding.ws.integracao;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "IntegracaoWSService", 
                  wsdlLocation = "http://localhost:9090/sped/integracao?WSDL",
                  targetNamespace = "http://integracao.ws.sped.g2ka.com/") 
public class IntegracaoWSService extends Service {

    /**
     * Stays null if the URL literal fails to parse, and the default constructors pass it to
     * Service unchanged.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://integracao.ws.sped.g2ka.com/", "IntegracaoWSService");
    public final static QName IntegracaoWSPort = new QName("http://integracao.ws.sped.g2ka.com/", "IntegracaoWSPort");
    static {
        URL url = null;
        try {
            url = new URL("http://localhost:9090/sped/integracao?WSDL");
        } catch (MalformedURLException e) {
            // Logs at INFO instead of throwing, so class loading still succeeds.
            java.util.logging.Logger.getLogger(IntegracaoWSService.class.getName())
                .log(java.util.logging.Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "http://localhost:9090/sped/integracao?WSDL");
        }
        WSDL_LOCATION = url;
    }

    /**
     * Service reads the WSDL from the given URL at construction, so an unreachable location fails
     * here rather than on the first call.
     */
    public IntegracaoWSService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public IntegracaoWSService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public IntegracaoWSService() {
        super(WSDL_LOCATION, SERVICE);
    }
    
    public IntegracaoWSService(WebServiceFeature ... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public IntegracaoWSService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public IntegracaoWSService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }




    /**
     *
     * @return
     *     returns IntegracaoWS
     */
    @WebEndpoint(name = "IntegracaoWSPort")
    public IntegracaoWS getIntegracaoWSPort() {
        // The port QName must name a port in the loaded WSDL; otherwise getPort throws
        // WebServiceException.
        return super.getPort(IntegracaoWSPort, IntegracaoWS.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IntegracaoWS
     */
    @WebEndpoint(name = "IntegracaoWSPort")
    public IntegracaoWS getIntegracaoWSPort(WebServiceFeature... features) {
        // Passing an MTOMFeature here lets byte[] content, as in
        // receberDocumentoEntradaFormatoXML2, travel as an attachment instead of inline base64.
        return super.getPort(IntegracaoWSPort, IntegracaoWS.class, features);
    }

}
