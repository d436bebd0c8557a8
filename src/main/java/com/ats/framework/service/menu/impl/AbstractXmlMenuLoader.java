/*
 * Loads menu items from the XML resources that match a location pattern, and caches the result
 * until a resource file changes. getItens reloads when nothing is cached yet, or when the newest
 * modification time among the matched files is later than the time of the last load. Each resource
 * is read with a lazily built XStream reader. Subclasses configure that reader in
 * configuraLeitorXML, add each deserialized object's content to the working list in
 * processa(Collection, Object), and may post-process the whole list in processaLista.
 * setConfigLocation and setResourceLoader must be called before the first load, and the resource
 * loader must be a ResourcePatternResolver.
 */
package com.ats.framework.service.menu.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.MenuException;
import com.ats.framework.service.menu.MenuLoader;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;

public abstract class AbstractXmlMenuLoader implements MenuLoader, ResourceLoaderAware {

    private static final Logger logger = Logger.getLogger( AbstractXmlMenuLoader.class );
    /**
     * Cached result of the last load; null until the first call to getItens.
     */
    private Collection<AtsMenuItem> itens;
    private XStream streamer;
    private String configLocation;
    private ResourceLoader resourceLoader;
    /**
     * Time the cache was last filled, compared against the newest file modification time.
     */
    private Date ultimaAtualizacao;

    @Override
    public synchronized Collection<AtsMenuItem> getItens() {

        logger.debug("Entrando em getItens()");
        // If carregaMenu throws, neither the cache nor the timestamp changes, so the next call
        // tries the load again.
        if ( requerCarregamento() ) {
            itens = carregaMenu();
            setUltimaAtualizacao( new Date()  );
            LogUtil.debugDumpXML( logger, "Saída da montagem de menu", itens );
        }

        return itens;
    }

    @Override
    public synchronized boolean requerCarregamento() {

        if ( itens == null ) {
            logger.debug( "Primeiro carregamento." );
            return true;
        }

        Date ultimaAtualizacao = getUltimaAtualizacao();
        Date ultimaModificacao = getUltimaModificacaoResources();

        // Example: last load at 10:00 and the newest file changed at 10:05 gives a negative
        // compareTo, so a reload is needed. If no file time can be read, the latest modification
        // is the epoch, and no reload happens after the first one.
        if ( ultimaAtualizacao == null || ultimaAtualizacao.compareTo(ultimaModificacao) < 0 ) {
            logger.debug( new StringBuilder().append( "Requer atualização. " )
                    .append( "Última atualização: " ).append( ultimaAtualizacao )
                    .append( " Última modificação ").append( ultimaModificacao )
                    .toString()
            );

            return true;
        }

        return false;
    }

    protected Collection<AtsMenuItem> carregaMenu() {

        logger.debug( "Entrando em carregaMenu()" );

        Collection<AtsMenuItem> lista = new ArrayList<AtsMenuItem>();

        try {
            Resource[] resources = getResources();
            // An empty match is treated as an error and, like every other failure in this block,
            // is wrapped in MenuException below.
            if ( NullUtil.isEmpty( resources ) ) {
                throw new InvalidParameterException( "Nenhum resource encontrado para o menu." );
            }

            for ( Resource r : resources ) {
                logger.debug( new StringBuilder().append( "Processando " ).append( r.getDescription() ).toString() );
                processa( lista, r );
            }

        } catch (Exception e) {
            throw new MenuException( "Erro ao carregar configuração de menus.", e );
        }

        // The complete list goes through the processaLista hook only after every resource has been
        // read.
        return processaLista( lista );
    }

    protected Resource[] getResources() throws IOException {
        // The cast fails if the injected loader is not a ResourcePatternResolver. The location may
        // hold wildcards, so several resources can match.
        return ((ResourcePatternResolver) getResourceLoader()).getResources( getConfigLocation() );
    }

    protected Date getUltimaModificacaoResources() {

        // Starts at the epoch and keeps the largest lastModified value found among the matched
        // resources.
        long ultimaModificacao = 0;

        try {

            Resource[] resources = getResources();
            if ( resources != null ) {
                for ( Resource resource : resources ) {
                    try {
                        // Spring's Resource.getFile throws for resources that are not plain files,
                        // for example entries inside a jar. Those are skipped here, so changes to
                        // them never trigger a reload.
                        long last = resource.getFile().lastModified();
                        if ( last > ultimaModificacao ) {
                            ultimaModificacao = last;
                        }
                    } catch (IOException e) {
                        logger.debug(
                            new StringBuilder().append( "Erro ao determinar a data de última modificação de " )
                                .append( resource.getDescription() )
                                .append( " (em geral, isto não é um problema, neste caso)." ).toString()
                            , e );
                    }
                }
            }

        } catch (IOException e) {
            // Only a failure to resolve the pattern itself aborts; a failure on a single file is
            // logged and skipped above.
            throw new MenuException( "Erro ao determinar a data da última modificação.", e );
        }

        return new Date( ultimaModificacao );
    }

    protected Date getUltimaAtualizacao() {
        return ultimaAtualizacao;
    }

    protected void setUltimaAtualizacao(Date ultimaAtualizacao) {
        this.ultimaAtualizacao = ultimaAtualizacao;
    }

    protected void processa( Collection lista, Resource r ) {

        logger.debug( "Entrando em processa(lista, r)" );
        // The stream is closed by try-with-resources. A missing resource is only logged as a
        // warning and adds nothing, while any other I/O error aborts the load.
        try ( InputStream in = r.getInputStream() ) {

            // The type of the returned object depends on the XML and on the aliases that
            // configuraLeitorXML sets, so it is passed on untyped.
            Object obj = getStreamer().fromXML( in );
            processa( lista, obj );

        } catch (FileNotFoundException e) {
            logger.warn( new StringBuilder().append( r.getDescription() ).append( " não encontrado." ).toString(), e  );
        } catch (IOException e) {
            throw new MenuException( "Erro ao processar XML de menu.", e );
        }
    }

    /**
     * By default the list is returned unchanged.
     */
    protected Collection<AtsMenuItem> processaLista( Collection lista) {
        return lista;
    }

    /**
     * Must add the content of the deserialized object o to lista.
     */
    protected abstract void processa(Collection lista, Object o);

    /**
     * Built once and reused. Only types under com.ats and its subpackages may be deserialized; the
     * subclass hook runs after that rule is set.
     */
    protected synchronized XStream getStreamer() {
        if ( streamer == null ) {
            streamer = new XStream( new DomDriver() );
            streamer.allowTypesByWildcard(new String[] { "com.ats.**" });
            configuraLeitorXML( streamer );
        }

        return streamer;
    }

    protected abstract void configuraLeitorXML(XStream xs);

    public String getConfigLocation() {
        // Fails fast with ConfigurationException when the location was never set.
        if ( configLocation == null ) {
            throw new ConfigurationException( "Arquivos de configuração da lista não informados." );
        }

        return configLocation;
    }

    public void setConfigLocation(String resourceMask) {
        this.configLocation = resourceMask;
    }

    public ResourceLoader getResourceLoader() {
        if ( resourceLoader == null ) {
            throw new ConfigurationException( "ResourceLoader não configurado" );
        }

        return resourceLoader;
    }

    @Override
    public void setResourceLoader(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }
}
