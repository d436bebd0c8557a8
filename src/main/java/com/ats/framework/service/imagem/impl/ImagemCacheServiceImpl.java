/*
 * Keeps images in temporary files. Each registered image is written with Java object serialization
 * into its own temp file, and an in-memory map, keyed by a string derived from that file's name,
 * points at the file. Updates write a new file and delete the old one under the same key, and
 * lookups deserialize the file again on each call. Access to the map is guarded by synchronizing
 * on it, and since the map lives only in memory, keys do not survive a restart.
 */
package com.ats.framework.service.imagem.impl;

import com.ats.framework.exception.ImagemException;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.imagem.ImagemCacheService;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImagemCacheServiceImpl
    implements ImagemCacheService
{
    /**
     * Insertion-ordered; nothing ever removes entries, so the map grows with each registration.
     */
    private Map<String, EntradaCache> cache = new LinkedHashMap<>();

    @Override
    public String registra(Imagem resource) {
        // The file is written before the key exists, so a serialization failure throws before
        // anything is put in the map.
        File arquivo = geraArquivoTemporiario(resource);

        String chave;
        // The key is derived from the temp file's name, which createTempFile makes distinct from
        // existing files in the temp directory.
        chave = EncryptionUtil.encriptaSenha(arquivo.getName());

        EntradaCache entrada = new EntradaCache();
        entrada.setArquivo(arquivo);
        entrada.setChave(chave);

        synchronized (cache) {
            cache.put(chave, entrada);
        }

        return chave;
    }

    @Override
    public void atualiza(String chaveCache, Imagem resource) {
        synchronized (cache) {
            EntradaCache entrada = cache.get(chaveCache);
            if (entrada == null) {
                throw new ImagemException("Não foi encontrado o arquivo correspondente à chave informada.");
            }

            File anterior = entrada.getArquivo();
            // The new file is written first; if that throws, the entry still points at the old,
            // intact file. The old file is deleted only afterwards, and the result of delete is
            // ignored.
            entrada.setArquivo(geraArquivoTemporiario(resource));
            anterior.delete();
        }
    }

    @Override
    public Imagem busca(String chaveCache) {
        EntradaCache entrada;
        synchronized (cache) {
            entrada = cache.get(chaveCache);
            // A key whose file no longer exists reads as absent rather than failing.
            if ((entrada == null) || !entrada.getArquivo().exists()) {
                return null;
            }
        }

        // Deserialization happens outside the lock, so slow file reads do not hold up other
        // callers of the map.
        return carregaImagem(entrada);
    }

    private Imagem carregaImagem(EntradaCache entrada) {
        ObjectInputStream in = null;
        Imagem imagem;
        try {

            in = new ObjectInputStream(new FileInputStream(entrada.getArquivo()));
            // The cast expects the object written by geraArquivoTemporiario.
            imagem = (Imagem) in.readObject();
        } catch (IOException e) {
            throw new ImagemException("Erro ao carregar a imagem do cache.", e);
        } catch (ClassNotFoundException e) {
            throw new ImagemException("Erro ao carregar a imagem do cache.", e);
        } finally {
            IOUtil.fecha(in);
        }

        return imagem;
    }

    private File geraArquivoTemporiario(Imagem resource) {
        InputStream in = null;
        OutputStream out = null;

        File arquivo;
        try {
            arquivo = File.createTempFile("cache-imagem-", ".img");
            // Files left behind are removed when the JVM exits normally, in addition to the
            // explicit delete in atualiza.
            arquivo.deleteOnExit();

            ObjectOutputStream objOut = new ObjectOutputStream(new FileOutputStream(arquivo));
            out = objOut;
            // The image must be serializable; otherwise writeObject throws
            // NotSerializableException, an IOException, which is reported as ImagemException.
            objOut.writeObject(resource);

        } catch (IOException e) {
            throw new ImagemException("Erro ao registrar a imagem no cache.", e);
        } finally {
            IOUtil.fecha(in);
            IOUtil.fecha(out);
        }

        return arquivo;
    }

    /**
     * Pairs a key with the file currently holding its image; atualiza swaps the file while the key
     * stays the same.
     */
    public static class EntradaCache
        implements Serializable
    {
        private static final long serialVersionUID = -7391367217978467298L;

        private String            chave;
        private File              arquivo;

        /**
         * @return Valor da variavel 'chave'.
         */
        public String getChave() {
            return chave;
        }

        /**
         * @param chave o(a) valor da variavel 'chave' a ser modificado.
         */
        public void setChave(String chave) {
            this.chave = chave;
        }

        /**
         * @return Valor da variavel 'arquivo'.
         */
        public File getArquivo() {
            return arquivo;
        }

        /**
         * @param arquivo o(a) valor da variavel 'arquivo' a ser modificado.
         */
        public void setArquivo(File arquivo) {
            this.arquivo = arquivo;
        }
    }
}
