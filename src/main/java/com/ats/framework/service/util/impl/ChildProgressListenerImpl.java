/*
 * Sub-task progress listener that adds its own changes to a parent listener, so several children
 * can feed one shared counter. Progress and total are also kept locally, and messages pass
 * straight to the parent.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ProgressListener;

public class ChildProgressListenerImpl implements ProgressListener
{
    private ProgressListener parent;
    private int total;
    private int progress;
    
    /**
     * Leaves the parent unset, so setParent must be called before any forwarding method.
     */
    public ChildProgressListenerImpl()
    {
        super();
    }
    
    public ChildProgressListenerImpl(ProgressListener parent)
    {
        setParent(parent);
    }
    
    @Override
    public void setMessage(String message)
    {
        getParent().setMessage(message);
    }
    
    @Override
    public int getProgress()
    {
        return progress;
    }
    
    @Override
    public void setProgress(int progress)
    {
        // Locks on the parent so children updating the same parent don't lose each other's
        // read-modify-write. For example, a child at 3 that is set to 5 adds 2 to a parent at 10,
        // giving 12. A lower value subtracts.
        synchronized (getParent())
        {
            int delta = progress - this.progress;
            getParent().setProgress(getParent().getProgress() + delta);
            this.progress = progress;
        }
    }
    
    @Override
    public int getTotal()
    {
        return total;
    }
    
    @Override
    public void setTotal(int total)
    {
        // The total is only stored locally and is not forwarded to the parent.
        this.total = total;
    }
    
    public ProgressListener getParent()
    {
        if (parent == null)
        {
            throw new ConfigurationException("ProgressListener pai n\u00e3o informado.");
        }
        
        return parent;
    }
    
    public void setParent(ProgressListener parent)
    {
        this.parent = parent;
    }
}
