package mobi.alriro.ffplayerlib.resource;

import mobi.alriro.lib.filter.gpu.GPUFilterType;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: an effect item that applies a
 * GPU filter type (drawn here through {@link FilterPaints}).
 */
public class FilterRes extends mobi.alriro.lib.resource.WBRes {
    private GPUFilterType gpuFilterType;

    public void setGpuFilterType(GPUFilterType gpuFilterType) {
        this.gpuFilterType = gpuFilterType;
    }

    public GPUFilterType getGpuFilterType() {
        return gpuFilterType;
    }
}
