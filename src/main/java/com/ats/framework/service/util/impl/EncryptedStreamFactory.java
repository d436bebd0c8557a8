/*
 * Decorator over another StreamFactory that wraps each stream it opens with EncryptionUtil: input
 * streams pass through decriptaReversivel and output streams through encriptaReversivel.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.StreamFactory;
import com.ats.framework.util.EncryptionUtil;

import java.io.InputStream;
import java.io.OutputStream;

public class EncryptedStreamFactory implements StreamFactory
{
    private StreamFactory delegate;

    /**
     * Leaves the delegate unset. setDelegate must be called before opening streams, or getDelegate
     * throws ConfigurationException.
     */
    public EncryptedStreamFactory()
    {
        super();
    }

    public EncryptedStreamFactory(StreamFactory delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public InputStream abreInputStream()
    {
        InputStream in = getDelegate().abreInputStream();

        // A null input stream from the delegate is returned as null instead of being wrapped. The
        // output path has no such check.
        return in == null ? null : EncryptionUtil.decriptaReversivel(in);
    }

    @Override
    public OutputStream abreOutputStream()
    {
        return EncryptionUtil.encriptaReversivel(getDelegate().abreOutputStream());
    }

    public StreamFactory getDelegate()
    {
        if (delegate == null)
        {
            throw new ConfigurationException("StreamFactory delegado n\u00e3o informado.");
        }

        return delegate;
    }

    public void setDelegate(StreamFactory delegate)
    {
        this.delegate = delegate;
    }
}
