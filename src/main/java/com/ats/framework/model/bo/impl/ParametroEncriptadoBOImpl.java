package com.ats.framework.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DataConversionException;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * BO de Parametros que cria um blob único (encriptado) dos parâmetros, sendo que o repositório de
 * parâmetros não tem acesso aberto a qualquer informação, somente a esta. Ou seja, todos os
 * parâmetros criados através desta implementação ficarão acessíveis somente através dos métodos
 * desta classe.
 *
 * A senha usada para encriptar/decifrar os dados é composta por concatenações dos valores
 * dos parâmetros {@link #setSenha(String) senha} e {@link #setAdicionalSenha(String) adicionalSenha}.
 *
 * @param <Pojo>
 */
public class ParametroEncriptadoBOImpl<Pojo extends Parametro> extends AbstractParametroBO<Pojo>
{
    /**
     * Objeto logger.
     */
    private static final Logger logger = Logger.getLogger(ParametroEncriptadoBOImpl.class);

    private ParametroBO<Pojo> bo;

    private String chaveDados;

    private String senha;

    private String adicionalSenha;

    /**
     * Null means not loaded yet. setParametro replaces this map instead of changing it in place.
     */
    private Map<String, Pojo> cache;

    /**
     * Método não suportado nesta impl.
     */
    @Override
    public Pojo getParametro(Long filialId, String chave)
    {
        // Always throws; this implementation keeps every parameter in a single blob under
        // chaveDados, with no branch dimension.
        throw new UnsupportedOperationException("ParametroEncriptadoBOImpl"
                + ".getParametro(filialId, chave) não implementado.");
    }

    /**
     * @see com.ats.framework.model.bo.ParametroBO#getParametro(java.lang.String)
     */
    @Override
    public Pojo getParametro(String chave)
    {
        logger.debug("Entrando em getParametro(" + chave + ")");
        // The first call after construction or limpaCache reads and decrypts the whole blob. A key
        // not present returns null.
        return getCache().get(chave);
    }

    /**
     * Método não suportado nesta impl.
     */
    @Override
    public void setParametro(Long filialId, String chave, String valor, byte[] dados)
    {
        throw new UnsupportedOperationException("ParametroEncriptadoBOImpl"
                + ".setParametro(filialId, chave, valor, dados) não implementado.");
    }

    /**
     * @see com.ats.framework.model.bo.ParametroBO#setParametro(java.lang.String,
     * java.lang.String, byte[])
     */
    @Override
    public void setParametro(String chave, String valor, byte[] dados)
    {
        logger.debug("Entrando em setParametro(" + chave + ", ..., ...)");

        // Monta o POJO com os dados do parâmetro.
        Pojo param = montaParametro(chave, valor, dados);

        // Changes go into a copy of the current map, so if serializing, encrypting or writing
        // fails the cache keeps its old contents. The copy is installed only after the database
        // write succeeds. The whole map is rewritten each time, so entries another instance stored
        // after this cache was loaded are overwritten.
        Map<String, Pojo> novoCache = new HashMap<String, Pojo>(getCache());
        novoCache.put(chave, param);

        // Transforma os dados em bytes.
        byte[] objetoSerializado = converteDados(novoCache);
        // Obtém a chave de conferência.
        String chaveConferencia = EncryptionUtil.encriptaBytes(objetoSerializado);
        // The stored package is one stream holding the serialized map as a byte array followed by
        // its check string. desempacotaDados reads them back in that same order.
        byte[] pacoteCompleto = converteDados(objetoSerializado, chaveConferencia);

        // Encripta os dados.
        byte[] encriptado = EncryptionUtil.encriptaReversivel(pacoteCompleto, montaSenha());

        // Grava o conteúdo encriptado no DB.
        getBo().setParametro(getChaveDados(), encriptado);

        // Salva no cache.
        setCache(novoCache);
    }

    /**
     * Converte qualquer objeto (normalmente os blobs dos parâmetros) em um array de bytes.<br>
     * <br>
     * <b>Qualquer objeto incluso no array de objetos <code>objects</code> deve implementar a
     * interface {@link Serializable}.</b>
     *
     * @param objects Objeto(s) a serem convertidos.
     * @return Array de bytes com a concatenação serializada do(s) objeto(s) recebido(s).
     */
    protected byte[] converteDados(Object... objects)
    {
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);

            for (Object o : objects)
            {
                oos.writeObject(o);
            }
            // Closing flushes the object stream's buffer. Without it, toByteArray could return an
            // incomplete stream.
            oos.close();

            return bos.toByteArray();
        }
        catch (Exception e)
        {
            throw new DataConversionException("Erro ao converter os dados"
                    + " em um array de bytes.", e);
        }
    }

    /**
     * Concatena <code>[senha]</code> com os parâmetros adicionais da senha.<br>
     * Ex.: senha = "123"; adicionalSenha = "teste"; resultado: "[123][valor do parâmetro teste]".
     *
     * @return A senha formatada e os valores dos parâmetros da senha adicional.
     */
    protected String montaSenha()
    {
        // The key is "[senha]" followed by one "[valor]" per listed parameter, in list order.
        // Changing senha, the list order or any listed parameter's value makes the existing blob
        // undecryptable.
        StringBuffer sb = new StringBuffer("[" + getSenha() + "]");

        // The list is split on commas with no trimming, so "a, b" looks up " b" with its space.
        // Empty entries such as the middle one in "a,,b" are skipped.
        String[] adicionais = NullUtil.stringNotNull(getAdicionalSenha()).split(",");
        for (String adicional : adicionais)
        {
            if (!NullUtil.isEmpty(adicional))
            {
                String str = getBo().getParametroString(adicional);
                sb.append('[').append(str).append(']');
            }
        }

        return sb.toString();
    }

    /**
     * Verifica a sanidade do conteúdo recém-decifrado, comparando com um código de verificação
     * gravado junto ao objeto serializado.
     *
     * @param decriptado Conteúdo decriptado do blob contendo os parâmetros.
     * @return O objeto serializado do Map contendo a lista de parâmetros.
     * @throws DataConversionException Caso alguma exceção aconteça ao desserializar o conteúdo do
     * blob ou caso a verificação de sanidade falhe.
     */
    protected byte[] desempacotaDados(byte[] decriptado)
    {
        byte[] objetoSerializado = null;
        String chaveConferencia = null;
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(decriptado);
            ObjectInputStream oin = new ObjectInputStream(bin);
            try
            {
                // The read order must match the write order in setParametro: byte array first,
                // then the check string.
                objetoSerializado = (byte[]) oin.readObject();
                chaveConferencia = (String) oin.readObject();
            }
            finally
            {
                oin.close();
            }
        }
        catch (Exception e)
        {
            throw new DataConversionException("Erro ao desempacotar os dados.", e);
        }

        // The check string is recomputed from the bytes just read. A mismatch is rejected instead
        // of deserializing the map.
        String chaveCalculada = EncryptionUtil.encriptaBytes(objetoSerializado);
        if (!chaveConferencia.equals(chaveCalculada))
        {
            throw new DataConversionException("A chave de conferência difere do esperado.");
        }

        return objetoSerializado;
    }

    /**
     * Desserializa o conteúdo do blob decodificado.
     *
     * @param dados Objeto serializado do Map contendo os parâmetros.
     * @return O Map contendo a lista de parâmetros.
     * @throws DataConversionException Caso alguma exceção aconteça ao desserializar o conteúdo do
     * blob.
     */
    @SuppressWarnings("unchecked")
    protected Map<String, Pojo> desconverteCache(byte[] dados)
    {
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(dados);
            ObjectInputStream oin = new ObjectInputStream(bin);
            Map<String, Pojo> cache = null;
            try
            {
                // Only the map type is cast; keys and values are not checked.
                cache = (Map<String, Pojo>) oin.readObject();
            }
            finally
            {
                oin.close();
            }

            return cache;
        }
        catch (Exception e)
        {
            throw new DataConversionException("Erro ao desserializar os parâmetros.", e);
        }
    }

    /**
     * Busca a coleção encriptada de parâmetros e a decodifica. Quando os dados ainda não existem,
     * retorna <code>null</code>.
     *
     * @return O Map contendo a lista de parâmetros.
     * @throws DataConversionException Caso alguma exceção aconteça no processo de decodificação dos
     * dados.
     */
    protected Map<String, Pojo> buscaDados()
    {
        byte[] dados = getBo().getParametroBlob(getChaveDados());

        // A missing blob means nothing has been stored yet. getCache turns this into an empty map.
        // Decoding failures are not treated this way; they throw.
        if (dados == null)
        {
            return null;
        }

        try
        {
            // Decodifica as senhas.
            byte[] decriptado = EncryptionUtil.decriptaReversivel(dados, montaSenha());

            // Desempacota o objeto serializado.
            byte[] objetoSerializado = desempacotaDados(decriptado);

            // Desserializa o conteúdo.
            Map<String, Pojo> cacheNovo = desconverteCache(objetoSerializado);

            return cacheNovo;
        }
        catch (Exception e)
        {
            throw new DataConversionException("Ocorreu um erro ao ler os dados"
                    + " encriptados. Os dados podem estar corrompidos.", e);
        }
    }

    /**
     * Busca a hash de parâmetros em cache e, quando não existe, lê do banco ou cria uma instância
     * vazia da hash a ser armazenada em cache.
     *
     * @return Map de parâmetros.
     */
    protected Map<String, Pojo> getCache()
    {
        if (cache == null)
        {
            // Não tinha dados ou alguém limpou o conteúdo do cache.
            logger.info("Nenhuma informação no cache. Buscando diretamente do banco.");
            // If buscaDados throws, cache stays null, so the next access tries the read again.
            cache = this.buscaDados();

            if (cache == null)
            {
                // Não tinha dados no banco.
                logger.info("Nenhuma informação no banco. Instanciando novo cache.");
                cache = new HashMap<String, Pojo>();
            }
        }
        return cache;
    }

    /**
     * Método setter do cache da hash de parâmetros.
     *
     * @param cache Conteúdo da hash de parâmetros encriptados.
     */
    protected void setCache(Map<String, Pojo> cache)
    {
        this.cache = cache;
    }

    /**
     * Limpa o cache, forçando uma nova leitura do banco no próximo acesso.
     */
    public void limpaCache()
    {
        // Needed when the blob or any parameter named in adicionalSenha changes outside this
        // instance. Otherwise the old map stays in use and is written back on the next
        // setParametro.
        this.setCache(null);
    }

    /**
     * Monta o POJO do parâmetro com a chave, o valor e o blob informados.
     */
    protected Pojo montaParametro(String chave, String valor, byte[] dados)
    {
        // This always creates a plain Parametro. Because of erasure the cast is not checked here,
        // so a Pojo subclass would fail with ClassCastException only where the caller uses the
        // result.
        @SuppressWarnings("unchecked")
        Pojo param = (Pojo) new Parametro();
        param.setChave(chave);
        param.setValor(valor);
        param.setValorBlob(dados);

        return param;
    }

    /**
     * Método setter para o BO que gerencia o banco de dados.<br>
     * <b>Deve ser obrigatoriamente configurado.</b>
     *
     * @param bo BO para escrita/leitura no DB.
     */
    public void setBo(ParametroBO<Pojo> bo)
    {
        this.bo = bo;
    }

    /**
     * Throws on use rather than at configuration time, so a missing BO shows up on the first read
     * or write.
     */
    public ParametroBO<Pojo> getBo()
    {
        if (bo == null)
        {
            throw new ConfigurationException("BO não configurado.");
        }
        return bo;
    }

    /**
     * Método setter para a chave na qual vão ser lidos/gravados os dados encriptados.<br>
     * <b>Deve ser obrigatoriamente configurado.</b>
     *
     * @param chave Chave na qual vão ser lidos/gravados os dados encriptados.
     */
    public void setChaveDados(String chave)
    {
        this.chaveDados = chave;
    }

    public String getChaveDados()
    {
        if (chaveDados == null)
        {
            throw new ConfigurationException("Parâmetro de origem dos dados não informado.");
        }
        return chaveDados;
    }

    /**
     * Método setter da senha principal a ser usada para encriptar/decifrar os dados.<br>
     * <b>Deve ser obrigatoriamente configurado.</b>
     *
     * @param senha Senha base.
     */
    public void setSenha(String senha)
    {
        this.senha = senha;
    }

    public String getSenha()
    {
        if (senha == null)
        {
            throw new ConfigurationException("Senha não informada.");
        }
        return senha;
    }

    public void setAdicionalSenha(String parametrosSenha)
    {
        this.adicionalSenha = parametrosSenha;
    }

    /**
     * May be null; in that case no additional parameters are looked up.
     */
    public String getAdicionalSenha()
    {
        return adicionalSenha;
    }
}
