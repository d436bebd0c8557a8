/*
 * Serves images over HTTP from paths of the form /origin/filter-value[-extras].ext. Images are
 * loaded through a locator from the Spring context, and their rendered bytes are kept in temporary
 * files. doGet parses the path and rejects formats outside the supported map. It then checks the
 * in-memory LRU cache, and reuses a cached entry only if the locator reports no newer modification
 * date. Otherwise the image is loaded, rendered by the image service into a new temp file and
 * registered in the cache. The response is then streamed from that file. The cache is shared by
 * all requests to the servlet instance, and entries dropped from it delete their temp files.
 */
package com.ats.framework.view.image.impl;

import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.imagem.ImagemLocator;
import com.ats.framework.service.imagem.ImagemService;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.map.MapBuilder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.cglib.core.KeyFactory;

import org.apache.commons.collections.map.LRUMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Servlet responsável pelo carregamento dos bytes da imagem correspondente
 * no caminho especificado.
 */
public class ImageServlet extends HttpServlet {

   private static final long serialVersionUID = -2318922017576315159L;
   
   private static final Logger logger = LoggerFactory.getLogger(ImageServlet.class);

   /**
    * Groups are 1 origin, 2 filter type, 3 filter value, 4 optional extras starting with a dash,
    * and 5 extension. Since \w excludes the dash, "/produto/id-42-100-200.png" yields origin
    * "produto", type "id", value "42", extras "-100-200" and format "png".
    */
   private static final Pattern PATTERN_CAMINHO = Pattern.compile("^/(\\w+)/(\\w+)-(\\w+)(-[^.]+)?\\.(\\w+)$");
   
   private static final MessageFormat FORMATO_IMAGEM_NAO_ENCONTRADA = new MessageFormat("A imagem \"{0}\" não foi encontrada.");
   private static final MessageFormat FORMATO_ERRO_IMAGEM = new MessageFormat("Erro ao disponibilizar a imagem \"{0}\".");
   private static final MessageFormat FORMATO_NAO_SUPORTADO = new MessageFormat("O formato \"{0}\" não é suportado.");

   /**
    * Only png is accepted. The extension is lower-cased before lookup, so "PNG" also passes, and
    * the mapped value becomes the response Content-Type.
    */
   private static final Map<String, String> TIPOS_SUPORTADOS = new MapBuilder<String, String>().put("png", "image/png").getMap();
   
   private ImagemLocator imagemLocator;
   
   private ImagemService<Imagem> imagemService;

   /**
    * Holds at most 250 entries. When the least recently used entry is evicted, its temp file is
    * deleted, and returning true lets the eviction go ahead. The synchronized wrapper makes each
    * single get, put and remove call synchronized.
    */
   private Map<CaminhoImagem, EntradaCache> cache = Collections.synchronizedMap(new LRUMap(250) {
      protected boolean removeLRU(LinkEntry entry) {
         ((EntradaCache) entry.getValue()).getArquivoTemp().delete();
         return true;
      }
   });
   
   protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
      
      logger.info("Entrando em doGet {}", req);
      
      // Analisa o caminho da imagem, validando o seu formato.
      
      CaminhoImagem caminho = analisaCaminho(req.getPathInfo());
      // A null path or one that does not match the pattern is answered with 404, the same as an
      // image the locator cannot find.
      if (caminho == null) {
         erroImagemNaoEncontrada(req, resp);
         return;
      }
      
      // Verifica se o formato é suportado.
      
      if (!TIPOS_SUPORTADOS.containsKey(caminho.getFormato().toLowerCase())) {
         // Unsupported extensions get 403, with the extension quoted as written in the URL.
         resp.sendError(HttpServletResponse.SC_FORBIDDEN, FORMATO_NAO_SUPORTADO.format(new Object[] { caminho.getFormato() }));
         return;
      }
      
      StopWatch tempo = new StopWatch();
      tempo.start();
      
      try {
         
         // Verifica se a imagem já está no cache.
         
         EntradaCache entradaCache = buscaEntradaCache(caminho);
         // A hit here has already passed the freshness check in buscaEntradaCache.
         if (entradaCache != null) {
            logger.debug("Imagem será servida a partir do cache.");
         } else {
            logger.debug("Imagem será servida a partir do banco.");
            Imagem imagem = getImagemLocator().carregaImagem(caminho.getOrigemImagem(), caminho.getTipoFiltro(), caminho.getValorFiltro(), caminho.getParametrosAdicionais());
            if (imagem == null) {
               erroImagemNaoEncontrada(req, resp);
               return;
            }
            // Rendering and caching happen before serving, so even a first request is answered
            // from the temp file.
            entradaCache = jogaImagemNoCache(caminho, imagem);
         }
      
         serveImagem(resp, entradaCache);
         
      } catch (Exception e) {
         // Any failure while locating, rendering or streaming becomes a 500 response carrying the
         // request path; the finally block still logs the elapsed time.
         logger.error("Erro ao servir a imagem.", e);
         resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, FORMATO_ERRO_IMAGEM.format(new Object[] { req.getPathInfo() }));
      } finally {
         tempo.stop();
         logger.debug("Tempo total para servir a imagem: {} ms.", tempo.getTotalTimeMillis());
      }

   }
   
   private void serveImagem(HttpServletResponse resp, EntradaCache entradaCache) throws FileNotFoundException, IOException {
      
      // Resetting first discards headers and buffered output set earlier, so only the headers
      // below are sent.
      resp.reset();
      resp.setBufferSize(16 * 1024);
      resp.setContentType(TIPOS_SUPORTADOS.get(entradaCache.getChave().getFormato().toLowerCase()));
      // Content-Length is the size of the temp file about to be copied.
      resp.setHeader("Content-Length", String.valueOf(entradaCache.getArquivoTemp().length()));
      // The file name leaves out the origin segment: "/produto/id-42-100-200.png" gives
      // "id-42-100-200.png".
      resp.setHeader("Content-Disposition", new StringBuilder("inline; filename=\"").append(montaNomeArquivo(entradaCache.getChave())).append("\"").toString());
      
      InputStream in = null;
      OutputStream out = null;
      try {
         in = new FileInputStream(entradaCache.getArquivoTemp());
         out = resp.getOutputStream();
         IOUtil.copiaStreams(in, out);
      } finally {
         // Both streams are closed even when copying fails, including the servlet output stream.
         IOUtil.fecha(in);
         IOUtil.fecha(out);
      }
      
   }
   
   private String montaNomeArquivo(CaminhoImagem caminho) {
      // The dash before the extras is added only when extras exist, so a path with none gives
      // "id-42.png".
      return MessageFormat.format("{0}-{1}{2}{3}.{4}",
            caminho.getTipoFiltro(),
            caminho.getValorFiltro(),
            NullUtil.isEmpty(caminho.getParametrosAdicionais()) ? "" : "-",
            StringUtil.join(caminho.getParametrosAdicionais(), "-"),
            caminho.getFormato());
   }
   
   private EntradaCache buscaEntradaCache(CaminhoImagem caminho) {
      
      EntradaCache entradaCache = cache.get(caminho);
      if (entradaCache != null) {
         // Caso a imagem tenha sido modificada, deve ser descartada do cache.
         // A próxima execução deverá recarregá-la.
         Date ultimaModificacao = getImagemLocator().ultimaModificacao(caminho.getOrigemImagem(), caminho.getTipoFiltro(), caminho.getValorFiltro(), caminho.getParametrosAdicionais());
         // A null modification date counts as modified and drops the entry. Otherwise the entry is
         // kept while the current date is not after the stored version date; an equal date keeps
         // it.
         if ( (ultimaModificacao == null) || (ultimaModificacao.after(entradaCache.getUltimaModificacao())) ) {
            logger.debug("Imagem foi modificada no banco. Cache será recarregado.");
            // An explicit remove does not go through removeLRU, so the temp file is deleted here
            // by hand.
            cache.remove(caminho);
            entradaCache.getArquivoTemp().delete();
            entradaCache = null;
         }
      }
      return entradaCache;
      
   }
   
   private EntradaCache jogaImagemNoCache(CaminhoImagem caminho, Imagem imagem) throws IOException, FileNotFoundException {
      
      BufferedImage img = getImagemService().carrega(imagem);
      
      // Disponibiliza a imagem em um arquivo temporário.
      
      File arqTemp = File.createTempFile("imageservlet-cache-", "img");
      // Each load creates a new temp file, which is also marked for deletion when the JVM exits in
      // case it is never evicted.
      arqTemp.deleteOnExit();
      
      OutputStream out = null;
      try {
         out = new FileOutputStream(arqTemp);
         // ImageIO takes the upper-cased extension as the writer format name, for example "PNG".
         ImageIO.write(img, caminho.getFormato().toUpperCase(), out);
      } finally {
         IOUtil.fecha(out);
      }
      
      // Armazena a chave e o arquivo temporário no cache.
      
      EntradaCache entradaCache = new EntradaCache();
      entradaCache.setChave(caminho);
      // The image's version date becomes the freshness mark that buscaEntradaCache compares
      // against the locator.
      entradaCache.setUltimaModificacao(imagem.getVersion());
      entradaCache.setArquivoTemp(arqTemp);

      cache.put(caminho, entradaCache);
      
      return entradaCache;
      
   }
   
   private void erroImagemNaoEncontrada(HttpServletRequest req, HttpServletResponse resp) throws IOException {
      resp.sendError(HttpServletResponse.SC_NOT_FOUND, FORMATO_IMAGEM_NAO_ENCONTRADA.format(new Object[] { req.getPathInfo() }));
   }
   
   private CaminhoImagem analisaCaminho(String caminho) {
      
      if (caminho == null) {
         logger.warn("Caminho da imagem está fora do padrão esperado: {}", caminho);
         return null;
      }
      
      // The pattern is anchored at both ends, so find succeeds only when the whole path matches.
      Matcher mat = PATTERN_CAMINHO.matcher(caminho);
      if (!mat.find()) {
         logger.warn("Caminho da imagem está fora do padrão esperado: {}", caminho);
         return null;
      }
      
      CaminhoImagem retorno = new CaminhoImagem();
      retorno.setOrigemImagem(mat.group(1));
      retorno.setTipoFiltro(mat.group(2));
      retorno.setValorFiltro(mat.group(3));
      
      String parametroAdicional = mat.group(4);
      if (NullUtil.isEmpty(parametroAdicional)) {
         retorno.setParametrosAdicionais(new String[] { });
      } else {
         // The leading dash is cut before splitting, so "-100-200" becomes ["100", "200"]. An
         // absent group gives an empty array, so the extras are never null.
         retorno.setParametrosAdicionais(parametroAdicional.substring(1).split("-"));
      }
      
      retorno.setFormato(mat.group(5));
      
      return retorno;
      
   }
   
   private ImagemLocator getImagemLocator() {
      
      if (imagemLocator == null) {
         // Looked up lazily from the web application's Spring context on first use;
         // getRequiredWebApplicationContext throws IllegalStateException when no context is
         // registered.
         WebApplicationContext ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
         imagemLocator = (ImagemLocator) ctx.getBean("delegatingImagemLocator");
      }
      
      return imagemLocator;
      
   }
   
   private ImagemService<Imagem> getImagemService() {
   
      if (imagemService == null) {
         WebApplicationContext ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
         // Rendering uses the bean named pngImagemService, which matches the only supported
         // format.
         imagemService = (ImagemService<Imagem>) ctx.getBean("pngImagemService");
      }
      
      return imagemService;
      
   }
   
   /**
    * Representa o caminho completo da imagem.
    */
   private static final class CaminhoImagem implements Serializable {
      
      private static final long serialVersionUID = -451890309891295158L;
      
      /**
       * cglib generates an implementation of CaminhoImagemKeyFactory at class load; its instances
       * serve as value keys built from the path fields.
       */
      private static final CaminhoImagemKeyFactory KEYFACTORY = (CaminhoImagemKeyFactory) KeyFactory.create(CaminhoImagemKeyFactory.class);
      
      /**
       * The parsed request path serves as the cache map key. Its equality and hash code come from
       * the generated key over all five fields, not from object identity.
       */
      private String origemImagem;
      private String tipoFiltro;
      private String valorFiltro;
      private String[] parametrosAdicionais;
      private String formato;
      
      public String getOrigemImagem() {
         return origemImagem;
      }
      
      public void setOrigemImagem (String fonteImagem) {
         this.origemImagem = fonteImagem;
      }
      
      public String getTipoFiltro() {
         return tipoFiltro;
      }
      
      public void setTipoFiltro (String tipoFiltro) {
         this.tipoFiltro = tipoFiltro;
      }
      
      public String getValorFiltro() {
         return valorFiltro;
      }
      
      public void setValorFiltro (String valorFiltro) {
         this.valorFiltro = valorFiltro;
      }
      
      public String[] getParametrosAdicionais() {
         return parametrosAdicionais;
      }
      
      public void setParametrosAdicionais (String[] parametrosAdicionais) {
         this.parametrosAdicionais = parametrosAdicionais;
      }
      
      public String getFormato() {
         return formato;
      }
      
      public void setFormato (String formato) {
         this.formato = formato;
      }
  
      @Override
      public boolean equals (Object o) {
         if ( !(o instanceof CaminhoImagem) ) {
            return false;
         }
         return chave(this).equals(chave((CaminhoImagem) o));
      }
  
      @Override
      public int hashCode() {
         return chave(this).hashCode();
      }
      
      /**
       * A new key object is built on every equals or hashCode call.
       */
      private static Object chave(CaminhoImagem o) {
         return KEYFACTORY.newInstance(o.origemImagem, o.tipoFiltro, o.valorFiltro, o.parametrosAdicionais, o.formato);
      }
      
   }
   
   /**
    * The parameters of newInstance define which values make up the generated key and in what
    * order.
    */
   private static interface CaminhoImagemKeyFactory {
      public Object newInstance (String origemImagem, String tipoFiltro, String valorFiltro, String[] parametrosAdicionais, String formato);
   }
   
   /**
    * Cache value holding the path it was built for, the version date used for the freshness check,
    * and the temp file with the rendered bytes.
    */
   private static class EntradaCache implements Serializable {
      
      private static final long serialVersionUID = 4172354486894769554L;

      private CaminhoImagem chave;
      private Date ultimaModificacao;
      private File arquivoTemp;
      
      public CaminhoImagem getChave() {
         return chave;
      }

      public void setChave(CaminhoImagem chave) {
         this.chave = chave;
      }

      public Date getUltimaModificacao() {
         return ultimaModificacao;
      }

      public void setUltimaModificacao(Date ultimaModificacao) {
         this.ultimaModificacao = ultimaModificacao;
      }

      public File getArquivoTemp() {
         return arquivoTemp;
      }

      public void setArquivoTemp(File arquivo) {
         this.arquivoTemp = arquivo;
      }
      
   }

}
