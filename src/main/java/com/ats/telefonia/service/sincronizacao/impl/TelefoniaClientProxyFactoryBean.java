package com.ats.telefonia.service.sincronizacao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.frontend.ClientProxyFactoryBean;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.AopInfrastructureBean;
import org.springframework.beans.factory.FactoryBean;

/**
 * Factory bean criada para criar proxies dinâmicas de Web Services da telefonia.
 *
 *
 * @param <T>A interface do web service.
 */
public class TelefoniaClientProxyFactoryBean<T> implements FactoryBean<T> {

    /** Logger padrão. */
    private static final Logger logger = LoggerFactory.getLogger(TelefoniaClientProxyFactoryBean.class);

    /** Classe do serviço a ser consumido. */
    private Class<T> serviceClass;

    /** Fábrica de proxies de WS. */
    private ClientProxyFactoryBean proxyFactory;

    /** Serviço de acesso. */
    private AcessoService<Permissao> acessoService;

    /** Propriedades da aplicação. */
    private Properties applicationConfigProperties;

    /** Nome da propriedade que possui o endereço. */
    private String nomePropriedadeEndereco;

    /** Endereço base padrão. */
    private String enderecoBasePadrao;

    /** Caminho do webservice. */
    private String caminho;

    /**  Timeout de recebimento. */
    private Long receiveTimeout;

    /** Proxy principal, será devolvida nas chamadas a #getObject(). */
    private T proxyPrincipal;

    /** Cache de proxies criadas. */
    private final LoadingCache<String, T> cacheWebservices = CacheBuilder.newBuilder().build(new CacheLoader<String, T>() {

        // One CXF proxy is built per distinct full address. The cache sets no size or expiry
        // limit, so every address used stays cached.
        @Override
        public T load(final String endereco) throws Exception {
            return criaProxyWS(endereco);
        }
    });

    @Override
    public T getObject() throws Exception {
        // Locking on the cache makes the main proxy be created only once, even under concurrent
        // getObject calls.
        synchronized (this.cacheWebservices) {
            if (this.proxyPrincipal == null) {
                // A JDK dynamic proxy over the service interface. Each call picks the real CXF
                // proxy from the current branch's operator at call time, so one bean serves every
                // operator. A remote client: AopInfrastructureBean keeps the transaction auto-proxy
                // (class proxies) off it, the interface's @Transactional is the server's.
                this.proxyPrincipal = (T) Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[] { getServiceClass(), AopInfrastructureBean.class },
                        new InvocationHandler() {

                            @Override
                            public Object invoke(final Object o, final Method method, final Object[] args) throws Throwable {
                                try {
                                    return method.invoke(getProxyWS(), args);
                                } catch (final InvocationTargetException e) {
                                    // Unwraps the reflection wrapper so callers see the web
                                    // service's own exception.
                                    throw e.getCause();
                                }
                            }

                        });
            }
            return this.proxyPrincipal;
        }
    }

    /**
     * Retorna a proxy de acordo com a operadora atual.
     *
     * @return A proxy.
     * @throws ExecutionException Caso haja falha na obtenção da proxy.
     */
    private T getProxyWS() throws ExecutionException {
        final Operadora operadora = this.getOperadoraAtual();
        // The cache key is the base address plus the path, so operators sharing a base address
        // share a proxy.
        final String endereco = this.getEnderecoBase(operadora) + this.getCaminho();
        return this.cacheWebservices.get(endereco);
    }

    /**
     * Cria um proxy para o web service usando o endereço passado.
     *
     * @param endereco O endereço do web service.
     * @return A proxy.
     */
    private T criaProxyWS(final String endereco) {
        logger.info("Criando proxy para o WS {} do tipo {}.", endereco, this.getServiceClass().getName());
        final ClientProxyFactoryBean factory = this.getProxyFactory();
        final Object proxy;
        // The factory is mutable and may be shared. Setting the class and address and then
        // creating must not interleave with another creation.
        synchronized (factory) {
            factory.setServiceClass(this.getServiceClass());
            factory.setAddress(endereco);
            proxy = factory.create();
            // Timeouts are applied before the proxy leaves the lock or enters the cache.
            preencheTimeouts(proxy);
        }
        return this.getServiceClass().cast(proxy);
    }

    /**
     * Preenche informações de timeout da proxy de Web Service.
     *
     * @param proxy A proxy a ser configurada.
     */
    private void preencheTimeouts(final Object proxy) {
        // With no receive timeout configured, CXF keeps its own defaults.
        if (this.getReceiveTimeout() == null) {
            return;
        }

        // Obtem o client usado para a chamada WS
        final Client client = ClientProxy.getClient(proxy);

        // Obtem a HTTP conduit do client
        final HTTPConduit conduit = (HTTPConduit) client.getConduit();

        // Cria a HTTP client policy e seta o valor do timeout de recebimento
        final HTTPClientPolicy httpClientPolicy = new HTTPClientPolicy();
        // CXF reads this value in milliseconds, and 0 waits indefinitely.
        httpClientPolicy.setReceiveTimeout(this.getReceiveTimeout());

        // Adiciona o policy na HTTP conduit
        conduit.setClient(httpClientPolicy);
    }

    /**
     * Obtem o endereço base de acordo com a filial atual.
     * @param operadora A operadora obtida da filial.
     * @return O endereço base para o web service específico da operadora obtido de propriedade ou o padrão caso o primeiro não esteja disponível.
     */
    private String getEnderecoBase(final Operadora operadora) {
        final String padrao = this.getEnderecoBasePadrao();
        if (operadora == null) {
            logger.debug("Operadora não consta da filial. Será usado o endereço padrão.");
            return padrao;
        }
        // {0} becomes the lowercased enum name. For example, "ws.{0}.endereco" with a constant ABC
        // gives "ws.abc.endereco". MessageFormat treats single quotes in the pattern as quoting.
        final String propriedade = MessageFormat.format(this.getNomePropriedadeEndereco(), operadora.name().toLowerCase());
        final String caminhoBase = this.getApplicationConfigProperties().getProperty(propriedade, "");
        // A missing property and an empty value both fall back to the default address.
        if (caminhoBase.isEmpty()) {
            logger.warn("Operadora consta filial, mas não foi encontrada a configuração do WS específico da operadora {}. Será usado o endereço padrão.",
                operadora);
            return padrao;
        }
        return caminhoBase;
    }

    /**
     * Obtem a operadora atual com base na filial atual.
     * @return A operadora ou null caso a filial não a possua configurada.
     */
    private Operadora getOperadoraAtual() {
        final Filial filial = this.getAcessoService().getFilial();
        // With no branch, or a branch without an operator, the result is null and the default
        // address is used.
        return filial == null ? null : filial.getOperadora();
    }

    @Override
    public Class<?> getObjectType() {
        return this.getServiceClass();
    }

    @Override
    public boolean isSingleton() {
        // Spring keeps the single main proxy. The per-operator choice happens inside each call.
        return true;
    }

    public Class<T> getServiceClass() {
        return this.serviceClass;
    }

    /**
     * Define a classe do web service.
     *
     * @param serviceClass A classe usada para a criação de proxies.
     */
    public void setServiceClass(final Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public ClientProxyFactoryBean getProxyFactory() {
        if (this.proxyFactory == null) {
            throw new ConfigurationException("Fábrica de proxies não informada.");
        }
        return this.proxyFactory;
    }

    /**
     * Define a fábrica de proxies.
     *
     * @param proxyFactory A fábrica de proxies dos Web Services.
     */
    public void setProxyFactory(final ClientProxyFactoryBean proxyFactory) {
        this.proxyFactory = proxyFactory;
    }

    public String getEnderecoBasePadrao() {
        if (this.enderecoBasePadrao == null) {
            throw new ConfigurationException("Endereço base padrão não informado.");
        }
        return this.enderecoBasePadrao;
    }

    /**
     * Define o endereço base do serviço (sem incluir o caminho da classe que implementa o serviço).
     *
     * @param enderecoPadrao O endereço base padrão do web service.
     */
    public void setEnderecoBasePadrao(final String enderecoPadrao) {
        this.enderecoBasePadrao = enderecoPadrao;
    }

    public String getCaminho() {
        if (this.caminho == null) {
            throw new ConfigurationException("Caminho do WS não informado.");
        }
        return this.caminho;
    }

    /**
     * Define o caminho a ser usado para a chamada ao web service.
     *
     * @param caminho O caminho do web service.
     */
    public void setCaminho(final String caminho) {
        this.caminho = caminho;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (this.acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return this.acessoService;
    }

    /**
     * Define o serviço de acesso (necessário para se obter a filial atual).
     *
     * @param acessoService O serviço de acesso.
     */
    @Resource(name = "acessoService")
    public void setAcessoService(final AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public Properties getApplicationConfigProperties() {
        if (this.applicationConfigProperties == null) {
            throw new ConfigurationException("Propriedades da aplicação não informadas.");
        }
        return this.applicationConfigProperties;
    }

    /** Define as propriedades da aplicação. */
    @Resource(name = "applicationConfigProperties")
    public void setApplicationConfigProperties(final Properties applicationConfigProperties) {
        this.applicationConfigProperties = applicationConfigProperties;
    }

    public String getNomePropriedadeEndereco() {
        if (this.nomePropriedadeEndereco == null) {
            throw new ConfigurationException("Propriedade de endereço não informada.");
        }
        return this.nomePropriedadeEndereco;
    }

    /**
     * Define o nome da propriedade que possuirá o endereço base do web service.<br>
     * O nome da propriedade deve conter {0} onde será realizado o replace do nome da operadora.<br>
     * Será usado o valor nessa propriedade como endereço do web service caso uma operadora seja definida na filial.
     *
     * @param nomePropriedadeEndereco O nome da propriedade.
     */
    public void setNomePropriedadeEndereco(final String nomePropriedadeEndereco) {
        this.nomePropriedadeEndereco = nomePropriedadeEndereco;
    }

    public Long getReceiveTimeout() {
        return this.receiveTimeout;
    }

    /**
    * Define o timeout de recebimento do web service.
    * @param receiveTimeout O timeout de recebimento
    */
    public void setReceiveTimeout(final Long receiveTimeout) {
        this.receiveTimeout = receiveTimeout;
    }
}
