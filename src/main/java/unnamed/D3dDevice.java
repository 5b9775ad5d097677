/*
 * Direct3D 9 backend for the rendering context. The two factories check the device caps and pick
 * back-buffer, depth-stencil and multisample formats. They create the device with hardware vertex
 * processing, retrying with software processing, and wrap the handles in this class. The
 * state-apply overrides turn the base context's fields into render states, texture-stage states
 * and three reusable native light structs. A scene stays open between presents: present ends it,
 * shows the frame, rebuilds the device and its registered resources when the device is lost, then
 * begins the next scene. The tail draws coloured triangles in surface pixels through a dynamic
 * vertex buffer.
 */
package unnamed;

import jagdx.D3DADAPTER_IDENTIFIER;
import jagdx.D3DCAPS;
import jagdx.D3DDISPLAYMODE;
import jagdx.D3DLIGHT;
import jagdx.D3DPRESENT_PARAMETERS;
import jagdx.IDirect3D;
import jagdx.IDirect3DDevice;
import jagdx.IDirect3DEventQuery;
import jagdx.IDirect3DSurface;
import jagdx.IUnknown;
import jagdx.boa;
import jagdx.pca;
import jagdx.pqa;

import java.awt.Canvas;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Hashtable;

// ====================================================================
// CLASS D3dDevice — Direct3D 9 implementation of Renderer
// Wraps D3D9 COM interfaces through the jagdx native layer.
// ====================================================================
final class D3dDevice extends Context2 {

    
    // ================================================================
    // 1. Fields
    // ================================================================

    // --- Long fields -------------------------------------------------
    private long     light0Handle;
    /**
     * Second directional light struct. applyLights sends it to slot 1. updateLights gives it the
     * negated back-light intensity, so its diffuse colour is subtracted.
     */
    private long     light1Handle;
    /**
     * Single point-light struct. updatePointLights fills it and passes it to SetLight once for
     * each point light, for slots 2 and above.
     */
    private long     light2Handle;
    /**
     * Native device handle used by every device call. releaseDevice destroys it and sets it to 0.
     */
    long     devicePtr;
    /**
     * Last shader handle given to setVertexShader. While it is nonzero, applyTextureTransforms
     * turns texture transforms off.
     */
    private long     vertexShaderHandle;
    /**
     * IDirect3D handle, used for format and mode queries. releaseDevice releases it after the
     * device.
     */
    long     d3dPtr;

    // --- Int fields -------------------------------------------------
    int      deviceType;
    /**
     * Per-stage cache of the value applyTextureTransforms last wrote to texture-stage state 24, so
     * the state is rewritten only when it changes. resetDeviceState sets every entry back to 0.
     */
    private int      stageColorOp[];
    /**
     * Both factories pass adapter 0.
     */
    int      adapterOrdinal;
    /**
     * Number of handles queued at the front of releasableHandles, waiting for releaseQueued.
     */
    private int      releasableCount;
    /**
     * Length of releasableHandles. It starts at 128 and addReleasable doubles it when the array
     * fills.
     */
    private int      releasableCapacity;
    /**
     * Count of consecutive present failures other than device loss. A successful present sets it
     * back to 0, and the 51st failure in a row throws.
     */
    private int      resetAttempts;

    // --- Boolean fields ---------------------------------------------
    private boolean  lightsDirty;
    /**
     * Taken from TextureCaps bit 0x4000.
     */
    boolean  supportsCubeMap;
    /**
     * Taken from TextureCaps bit 0x10000.
     */
    boolean  supportsProjectedMap;
    /**
     * True when TextureCaps bit 2 is clear.
     */
    boolean  requiresPow2;
    /**
     * Per-stage flag, set by bindTexture and cleared by unbindTexture. While it is false,
     * applyTextureFormat and applyColorArg write op 1 for the stage.
     */
    private boolean  textureEnabled[];
    /**
     * Per-stage cache of the U address mode: true means 1 was last written, false means 3. It lets
     * the bind methods skip redundant SetSamplerState calls.
     */
    private boolean  samplerWrapU[];
    /**
     * Same cache as samplerWrapU, for the V address mode.
     */
    private boolean  samplerWrapV[];
    /**
     * resetDeviceState sets this false for every stage.
     */
    private boolean  stageEnabled[];

    // --- Object fields -----------------------------------------------
    private CacheBase               resourceList;
    /**
     * Caps read by the factory. They set the stage and light counts and answer the shader-version
     * queries.
     */
    private D3DCAPS                 deviceCaps;
    /**
     * The same parameter object used to create the device. resetIfLost edits it in place and
     * passes it to Reset.
     */
    private D3DPRESENT_PARAMETERS   presentParams;
    /**
     * Built once in the constructor from a Matrix4 with scale (1, -1, 0.5) and translation (0, 0,
     * 0.5). copyViewTransform copies it out to callers.
     */
    private ByteBuffer2                  viewTransform;
    /**
     * resetDeviceState sets every entry to SentinelPair.SECOND.
     */
    private SentinelPair            stageSamplers[];
    /**
     * When it is non-null, upload() is called on it before every draw call.
     */
    ShaderProgram3                  batchFlusher;

    // --- Array fields ------------------------------------------------
    private static int  backBufferFormats[];
    /**
     * Holds the codes toDepthFormatCode returns for BITS24 (77) and BITS16 (80), in that order, so
     * the 24-bit depth format is preferred.
     */
    private static int  depthStencilFormats[];
    /**
     * 16-float buffer reused for each texture matrix sent by applyTextureTransforms.
     */
    private float       matrixScratch[];
    /**
     * Queue of COM handles that releaseQueued releases in insertion order.
     */
    private long        releasableHandles[];
    /**
     * Two strings built by the static initializer. Entry 0 becomes a field of the adapter info,
     * and entry 1 is the first argument loadShaderBytes passes to xorChars.
     */
    private static final String[] decodedStrings;

    static {
        // Each entry is made by reversing a literal, passing its characters through xorPrepare,
        // then through decodeChars.
        String[] strings = new String[2];
        String s = "";
        strings[0] = decodeChars(xorPrepare(new StringBuilder(s).reverse().toString()));
        String s1 = "";
        strings[1] = decodeChars(xorPrepare(new StringBuilder(s1).reverse().toString()));
        decodedStrings = strings;
        // The order within these two tables sets the format search preference in both format
        // selectors.
        depthStencilFormats = new int[]{77, 80};
        backBufferFormats = new int[]{22, 23};
    }

    // ==================================================================
    // ===================== Constructor ================================
    // ==================================================================

    private D3dDevice(int adapter, int devType, long d3dHandle, long devHandle, D3DPRESENT_PARAMETERS pp, D3DCAPS caps, Manager gfx, CacheBase fmt, int msaa) {
        // The msaa value goes to the base constructor. multiSampleLevel, read below, is checked
        // only after this call.
        super(gfx, fmt, msaa, 0);
        resourceList     = DoublyLinkedList.initList(new Cursor2(-20));
        releasableCount  = 0;
        resetAttempts    = 0;
        matrixScratch    = new float[16];
        lightsDirty      = false;
        light1Handle     = 0L;
        light2Handle     = 0L;
        releasableCapacity = 128;
        light0Handle     = 0L;
        // Starts at 128 slots, so addReleasable first grows the array on the 129th handle.
        releasableHandles = new long[releasableCapacity];

        // On any failure inside this block, the stack trace is printed, cleanUp(-126) runs and a
        // RuntimeException is thrown. The factory's device variable then stays null, so its catch
        // has no device to release.
        try {
            adapterOrdinal   = adapter;
            deviceType       = devType;
            d3dPtr           = d3dHandle;
            devicePtr        = devHandle;
            presentParams    = pp;
            deviceCaps       = caps;
            // The three light structs are created here. resetDeviceState later gives them their
            // types (two directional, one point).
            light0Handle     = D3DLIGHT.Create();
            light1Handle     = D3DLIGHT.Create();
            light2Handle     = D3DLIGHT.Create();
            // Sets the length of every per-stage array allocated below. activeStage must stay
            // below it.
            maxTextureStages = deviceCaps.MaxSimultaneousTextures;
            // A device reporting 0 active lights is treated as having 8. One reporting 4 keeps 4.
            maxLights        = deviceCaps.MaxActiveLights > 0 ? deviceCaps.MaxActiveLights : 8;
            requiresPow2     = (deviceCaps.TextureCaps & 2) == 0;
            supportsVolumeTextures = (deviceCaps.TextureCaps & 0x2000) != 0;
            supportsProjectedMap = (deviceCaps.TextureCaps & 0x10000) != 0;
            supportsCubeMap  = (deviceCaps.TextureCaps & 0x4000) != 0;
            hardwareReady    = true;

            // When multiSampleLevel is above 0, multisampling is already in use and the flag stays
            // true. Otherwise a failed check of type 2 on the chosen back-buffer format turns it
            // false.
            boolean anyMSAA = true;
            if (multiSampleLevel <= 0 && IDirect3D.CheckDeviceMultiSampleType(d3dPtr, adapterOrdinal, deviceType, presentParams.BackBufferFormat, true, 2) != 0) {
                anyMSAA = false;
            }
            multiSampleAvailable = anyMSAA;

            samplerWrapU      = new boolean[maxTextureStages];
            samplerWrapV      = new boolean[maxTextureStages];
            textureEnabled    = new boolean[maxTextureStages];
            stageSamplers     = new SentinelPair[maxTextureStages];
            stageEnabled      = new boolean[maxTextureStages];
            stageColorOp      = new int[maxTextureStages];

            // Build view transform: NDC -> D3D clip-space mapping (Y flip, 0.5 depth bias)
            Matrix4 view = new Matrix4();
            view.setScale(1.0f, -1.0f, 0.5f);
            view.setTranslation(0.0f, 0.0f, 0.5f);
            viewTransform = new ByteBuffer2();
            viewTransform.setFrom(view);

            // Opens the first scene. present ends each scene and begins the next, so every draw
            // call falls inside a BeginScene/EndScene pair.
            IDirect3DDevice.BeginScene(devicePtr);
        } catch (Throwable t) {
            t.printStackTrace();
            cleanUp(-126);
            throw new RuntimeException("");
        }
    }


    // ================================================================
    // 2. Static / factory methods
    // ================================================================

    static final Camera2 createDevice(Canvas canvas, Manager gfx, CacheBase fmt, Integer msaa) {
        // Stays null until the constructor succeeds, so the catch below releases only a fully
        // built device.
        D3dDevice device = null;
        try {
            int adapter     = 0;
            int deviceType  = 1;           // D3DDEVTYPE_HAL
            // The caps below come from adapter 0 with device type 1. Every requirement check that
            // follows throws an empty RuntimeException, which the catch rethrows.
            long d3dHandle  = IDirect3D.Direct3DCreate();

            // Retrieve and validate device capabilities
            D3DCAPS caps = new D3DCAPS();
            IDirect3D.GetDeviceCaps(d3dHandle, adapter, deviceType, caps);

            if ((caps.RasterCaps & 0x1000000) == 0)  throw new RuntimeException("");  // no scissor test
            if (caps.MaxSimultaneousTextures < 2)     throw new RuntimeException("");  // fewer than 2 texture stages
            if ((caps.TextureOpCaps & 2) == 0)        throw new RuntimeException("");  // no SELECTARG1
            if ((caps.TextureOpCaps & 8) == 0)        throw new RuntimeException("");  // no MODULATE
            if ((caps.TextureOpCaps & 0x40) == 0)     throw new RuntimeException("");  // no ADD
            if ((caps.TextureOpCaps & 0x200) == 0)    throw new RuntimeException("");  // no SUBTRACT
            if ((caps.TextureOpCaps & 0x2000000) == 0) throw new RuntimeException(""); // no LERP
            // Each blend factor must be supported both as source and as destination, hence the AND
            // of the two masks before the bit test.
            if ((caps.SrcBlendCaps & caps.DestBlendCaps & 0x10) == 0) throw new RuntimeException(""); // no SRCALPHA
            if ((caps.SrcBlendCaps & caps.DestBlendCaps & 0x20) == 0) throw new RuntimeException(""); // no INVSRCALPHA
            if ((caps.SrcBlendCaps & caps.DestBlendCaps & 2) == 0)    throw new RuntimeException(""); // no ONE
            // 0 active lights passes, because the constructor then assumes 8. Exactly 1 fails.
            if (caps.MaxActiveLights > 0 && caps.MaxActiveLights < 2) throw new RuntimeException(""); // fewer than 2 lights
            if (caps.MaxStreams < 5) throw new RuntimeException("");                        // fewer than 5 vertex streams

            // Build present parameters
            D3DPRESENT_PARAMETERS pp = new D3DPRESENT_PARAMETERS(canvas);
            pp.Windowed          = true;
            pp.EnableAutoDepthStencil = true;
            pp.BackBufferWidth   = canvas.getWidth();
            pp.BackBufferHeight  = canvas.getHeight();
            pp.BackBufferCount   = 1;
            pp.PresentationInterval = Integer.MIN_VALUE;  // D3DPRESENT_INTERVAL_IMMEDIATE

            // Writes the chosen formats into pp only on success. The Integer msaa is unboxed here,
            // so a null value throws NullPointerException, which also goes through the catch.
            if (!selectPresentFormats(adapter, deviceType, d3dHandle, msaa, pp)) {
                throw new RuntimeException("");
            }

            // Choose vertex processing behaviour
            int behaviorFlags = 0;
            // With the pure-device cap set, 0x10 is added to the creation flags.
            if ((caps.DevCaps & 0x100000) != 0) { // D3DDEVCAPS_PUREDEVICE
                behaviorFlags |= 0x10;            // D3DCREATE_PUREDEVICE
            }

            // Try hardware vertex processing first, fall back to software
            long devHandle = 0L;
            // If the first CreateDeviceContext throws pca, it is retried once with the 0x20 flag.
            // An exception from the retry propagates.
            try {
                devHandle = IDirect3D.CreateDeviceContext(d3dHandle, adapter, deviceType, canvas,
                        behaviorFlags | 0x40, pp);        // D3DCREATE_HARDWARE_VERTEXPROCESSING
            } catch (pca e) {
                devHandle = IDirect3D.CreateDeviceContext(d3dHandle, adapter, deviceType, canvas,
                        (behaviorFlags & ~0x100000) | 0x20, pp); // D3DCREATE_SOFTWARE_VERTEXPROCESSING
            }

            device = new D3dDevice(adapter, deviceType, d3dHandle, devHandle, pp, caps, gfx, fmt, msaa);
            // The swap-chain target is added only when the canvas has no entry in canvasTargets
            // yet, so calling this twice with one canvas does not add a second target.
            if (!hasKey(device.canvasTargets, canvas)) {
                CanvasSetup.prepare(canvas, (byte) 17);
                device.addTarget(canvas, -94, new D3dSwapChainTarget(device, canvas, canvas.getWidth(), canvas.getHeight(), true));
            }

            // The canvas is bound before initialize, because initialize uploads the unit quad
            // through this device and the base class then sets up its state.
            device.bindCanvas(canvas, -23739);
            device.initialize();
            return device;
        } catch (RuntimeException re) {
            if (device != null) {
                device.releaseDevice();
            }
            throw re;
        }
    }

    /**
     * Searches for a format set that works: multisample types from msaa down to 0, skipping 1,
     * then each back-buffer format, then each depth format that matches it. The first combination
     * passing every check is written into pp. For msaa 4 the order is 4, 3, 2, 0. Used by
     * createDeviceFromCanvas and resetIfLost.
     */
    static final boolean selectFormatsForMode(int adapter, int deviceType, long d3dHandle, int msaa, D3DPRESENT_PARAMETERS pp) {
        int backBufferFormat = 0;
        int depthStencilFormat = 0;
        int multiSampleType    = 0;
        try {
            D3DDISPLAYMODE displayMode = new D3DDISPLAYMODE();
            // ~x > -1 holds exactly when x < 0. So a negative (failed) result from
            // GetAdapterDisplayMode returns false, while 0 (success) gives ~0 = -1 and carries on.
            if (~IDirect3D.GetAdapterDisplayMode(d3dHandle, adapter, displayMode) > -1) {
                return false;
            }

            // Search for a valid back-buffer / multi-sample combination
            for (multiSampleType = msaa; multiSampleType >= 0; multiSampleType--) {
                // Type 1 is skipped, so msaa 1 is tried only as type 0.
                if (multiSampleType == 1) {
                    continue; // multi-sample type 1 is never tried
                }
                multiSampleType = 0 + multiSampleType;

                for (int fi = 0; fi < backBufferFormats.length; fi++) {
                    // The back-buffer format must suit the display mode's format in windowed mode
                    // and pass the format check with arguments 1 and 1. Formats failing either
                    // check are skipped.
                    if (IDirect3D.CheckDeviceType(d3dHandle, adapter, deviceType, displayMode.Format, backBufferFormats[fi], true) != 0
                            || IDirect3D.CheckDeviceFormat(d3dHandle, adapter, deviceType, displayMode.Format, 1, 1, backBufferFormats[fi]) != 0) {
                        continue;
                    }
                    // The multisample check applies only to types above 0, since type 0 needs
                    // none.
                    if (multiSampleType != 0 && IDirect3D.CheckDeviceMultiSampleType(d3dHandle, adapter, deviceType, backBufferFormats[fi], true, multiSampleType) != 0) {
                        continue;
                    }

                    boolean foundDepth = false;
                    for (int di = 0; di < depthStencilFormats.length; di++) {
                        // A depth format must pass its own format check (arguments 2 and 1) and
                        // match the back-buffer format. For multisampling it must also support the
                        // same type.
                        if (IDirect3D.CheckDeviceFormat(d3dHandle, adapter, deviceType, displayMode.Format, 2, 1, depthStencilFormats[di]) != 0
                                || IDirect3D.CheckDepthStencilMatch(d3dHandle, adapter, deviceType, displayMode.Format, backBufferFormats[fi], depthStencilFormats[di]) != 0) {
                            continue;
                        }
                        if (multiSampleType != 0 && IDirect3D.CheckDeviceMultiSampleType(d3dHandle, adapter, deviceType, depthStencilFormats[di], true, multiSampleType) != 0) {
                            continue;
                        }
                        backBufferFormat   = backBufferFormats[fi];
                        depthStencilFormat = depthStencilFormats[di];
                        foundDepth = true;
                        break;
                    }
                    if (foundDepth) {
                        break;
                    }
                }
                // A match ends the search. Otherwise the loop moves on to the next lower
                // multisample type.
                if (backBufferFormat != 0 && depthStencilFormat != 0) {
                    break;
                }
            }

            // When nothing matches, the loop ends with multiSampleType at -1. Starting from 0 with
            // no usable pair gives -1 and false, and pp is left unchanged.
            if (multiSampleType < 0 || backBufferFormat == 0 || depthStencilFormat == 0) {
                return false;
            }

            pp.BackBufferFormat        = backBufferFormat;
            pp.AutoDepthStencilFormat  = depthStencilFormat;
            pp.MultiSampleType         = multiSampleType;
            // Quality level 0 is always used with the chosen type.
            pp.MultiSampleQuality      = 0;
            return true;
        } catch (Throwable t) {
            // Any Throwable from the native checks gives false. pp is untouched unless the
            // assignments above have already run.
            return false;
        }
    }

    /**
     * Runs the same search and writes the same pp fields as selectFormatsForMode. createDevice
     * uses this one.
     */
    static final boolean selectPresentFormats(int adapter, int deviceType, long d3dHandle, int msaa, D3DPRESENT_PARAMETERS pp) {
        int backBufferFormat   = 0;
        int depthStencilFormat = 0;
        int multiSampleType    = 0;
        try {
            D3DDISPLAYMODE displayMode = new D3DDISPLAYMODE();
            if (~IDirect3D.GetAdapterDisplayMode(d3dHandle, adapter, displayMode) > -1) {
                return false;
            }

            for (multiSampleType = msaa; multiSampleType >= 0; multiSampleType--) {
                if (multiSampleType == 1) {
                    continue;
                }
                multiSampleType = 0 + multiSampleType;

                for (int fi = 0; fi < backBufferFormats.length; fi++) {
                    if (IDirect3D.CheckDeviceType(d3dHandle, adapter, deviceType, displayMode.Format, backBufferFormats[fi], true) != 0
                            || IDirect3D.CheckDeviceFormat(d3dHandle, adapter, deviceType, displayMode.Format, 1, 1, backBufferFormats[fi]) != 0) {
                        continue;
                    }
                    if (multiSampleType != 0 && IDirect3D.CheckDeviceMultiSampleType(d3dHandle, adapter, deviceType, backBufferFormats[fi], true, multiSampleType) != 0) {
                        continue;
                    }

                    boolean matched = false;
                    for (int di = 0; di < depthStencilFormats.length; di++) {
                        if (IDirect3D.CheckDeviceFormat(d3dHandle, adapter, deviceType, displayMode.Format, 2, 1, depthStencilFormats[di]) != 0
                                || IDirect3D.CheckDepthStencilMatch(d3dHandle, adapter, deviceType, displayMode.Format, backBufferFormats[fi], depthStencilFormats[di]) != 0) {
                            continue;
                        }
                        if (multiSampleType != 0 && IDirect3D.CheckDeviceMultiSampleType(d3dHandle, adapter, deviceType, depthStencilFormats[di], true, multiSampleType) != 0) {
                            continue;
                        }
                        backBufferFormat   = backBufferFormats[fi];
                        depthStencilFormat = depthStencilFormats[di];
                        matched = true;
                        break;
                    }
                    if (matched) {
                        break;
                    }
                }
                if (backBufferFormat != 0 && depthStencilFormat != 0) {
                    break;
                }
            }

            if (multiSampleType < 0 || backBufferFormat == 0 || depthStencilFormat == 0) {
                return false;
            }

            pp.BackBufferFormat        = backBufferFormat;
            pp.AutoDepthStencilFormat  = depthStencilFormat;
            pp.MultiSampleType         = multiSampleType;
            pp.MultiSampleQuality      = 0;
            return true;
        } catch (Throwable t) {
            return false;
        }
    }


    // ================================================================
    // 3. State-apply methods (override Renderer hooks)
    // ================================================================

    @Override
    final void applyShadeMode() {
        // Sends depthTestEnabled with render state 7.
        IDirect3DDevice.a(devicePtr, 7, depthTestEnabled);
    }

    @Override
    final void applyStateA() {
        // Sends alphaBlendEnabled with render state 27.
        IDirect3DDevice.a(devicePtr, 27, alphaBlendEnabled);
    }

    @Override
    final void applyBlendState() {
        // Picks the source (19) and destination (20) blend factors from the blend mode. 3 gives
        // ONE/ONE (additive), 2 gives ONE/ZERO (overwrite), 1 gives SRCALPHA/INVSRCALPHA, and 0
        // gives DESTCOLOR/ONE. Any other value writes nothing and leaves the previous factors.
        switch (blendMode.value) {
            case 3:
                IDirect3DDevice.SetRenderState(devicePtr, 19, 2);
                IDirect3DDevice.SetRenderState(devicePtr, 20, 2);
                break;
            case 2:
                IDirect3DDevice.SetRenderState(devicePtr, 19, 2);
                IDirect3DDevice.SetRenderState(devicePtr, 20, 1);
                break;
            case 1:
                IDirect3DDevice.SetRenderState(devicePtr, 19, 5);
                IDirect3DDevice.SetRenderState(devicePtr, 20, 6);
                break;
            case 0:
                IDirect3DDevice.SetRenderState(devicePtr, 19, 9);
                IDirect3DDevice.SetRenderState(devicePtr, 20, 2);
                break;
        }

        // Writes the separate alpha blend factors (207 source, 208 destination). These apply
        // because resetDeviceState turns on state 206. 1 gives ONE/ZERO, 2 gives ONE/ONE, 0 gives
        // ZERO/ZERO.
        switch (alphaBlendMode) {
            case 1:
                IDirect3DDevice.SetRenderState(devicePtr, 207, 2);
                IDirect3DDevice.SetRenderState(devicePtr, 208, 1);
                break;
            case 2:
                IDirect3DDevice.SetRenderState(devicePtr, 207, 2);
                IDirect3DDevice.SetRenderState(devicePtr, 208, 2);
                break;
            case 0:
                IDirect3DDevice.SetRenderState(devicePtr, 207, 1);
                IDirect3DDevice.SetRenderState(devicePtr, 208, 1);
                break;
        }
    }

    @Override
    final void applyColorVertex() {
        // Sends alphaTestEnabled with render state 15.
        IDirect3DDevice.a(devicePtr, 15, alphaTestEnabled);
    }

    @Override
    final void applyAmbient() {
        // Ambient is the light colour times ambientIntensity, so red 1.0 at intensity 0.5 stores
        // 0.5. Clearing lightsDirty makes the next applyLights send light 0 again.
        if (fixedPipeline) {
            D3DLIGHT.SetAmbient(light0Handle, lightRed * ambientIntensity, lightGreen * ambientIntensity, lightBlue * ambientIntensity, 0.0f);
            lightsDirty = false;
        }
    }

    @Override
    final void applyFogState() {
        if (fixedPipeline) {
            // State 60 is the texture factor constant, written only under the fixed pipeline.
            IDirect3DDevice.SetRenderState(devicePtr, 60, textureFactor);
        }
    }

    @Override
    final void applyRangeFog() {
        if (fixedPipeline) {
            // Lighting (state 137) is on only while it is enabled and not suppressed.
            IDirect3DDevice.a(devicePtr, 137, lightingEnabled && lightingSuppressed == false);
        }
    }

    @Override
    final void applyLightDirections() {
        if (fixedPipeline) {
            // The stored sun and back-light vectors are negated before they are written to the two
            // directional lights. Both lights are then marked for resending.
            D3DLIGHT.SetDirection(light0Handle, -sunDirection[0], -sunDirection[1], -sunDirection[2]);
            D3DLIGHT.SetDirection(light1Handle, -backLightDirection[0], -backLightDirection[1], -backLightDirection[2]);
            lightsDirty = false;
        }
    }

    @Override
    final void applyTextureFormat() {
        // Writes the alpha op (stage state 4) for the active stage. Op 1 is used while the stage
        // has no texture, otherwise alphaOps[activeStage] mapped by mapBlendFactor.
        int d3dFormat;
        if (!fixedPipeline) {
            return;
        }
        if (!textureEnabled[activeStage]) {
            d3dFormat   = 1;  // D3DTOP_DISABLE
        } else {
            d3dFormat   = mapBlendFactor(alphaOps[activeStage]);
        }
        IDirect3DDevice.SetTextureStageState(devicePtr, activeStage, 4, d3dFormat);
    }

    @Override
    final void applyColorArg() {
        // Writes the colour op (stage state 1) for the active stage, following the same rule as
        // applyTextureFormat but with colorOps.
        int d3dFormat;
        if (!fixedPipeline) {
            return;
        }
        if (!textureEnabled[activeStage]) {
            d3dFormat   = 1;
        } else {
            d3dFormat   = mapBlendFactor(colorOps[activeStage]);
        }
        IDirect3DDevice.SetTextureStageState(devicePtr, activeStage, 1, d3dFormat);
    }

    @Override
    final void applyTextureTransforms() {
        // With a vertex shader set, or mode levelThree, the stage's transform flags (state 24)
        // become 0 and no matrix is uploaded. The cache is set to 0 to match.
        if (vertexShaderHandle != 0L || textureTransformModes[activeStage] == Level.levelThree) {
            IDirect3DDevice.SetTextureStageState(devicePtr, activeStage, 24, 0);
            stageColorOp[activeStage] = 0;
            return;
        }

        float l[];
        // levelOne uses the projected copy of the matrix, and every other mode the plain copy.
        // Both land in matrixScratch.
        if (textureTransformModes[activeStage] == Level.levelOne) {
            l = textureMatrices[activeStage].copyProjectedTo(matrixScratch);
        }
        else {
            l = textureMatrices[activeStage].copyTo(matrixScratch);
        }
        // Transform state 16 + stage addresses the texture matrix of that stage.
        IDirect3DDevice.SetTransform(devicePtr, 16 + activeStage, l);

        // Flags are rewritten only when the mapped value differs from the cache, so repeated calls
        // with one mode send just the matrix.
        int cur = toColorArgCode2(textureTransformModes[activeStage]);
        if (cur != stageColorOp[activeStage]) {
            IDirect3DDevice.SetTextureStageState(devicePtr, activeStage, 24, cur);
            stageColorOp[activeStage] = cur;
        }
    }

    @Override
    final void applyLights() {
        if (!fixedPipeline) {
            return;
        }
        // Sends lights 0 and 1 only when something changed. Each light is disabled, set, then
        // enabled, and the flag is set so later calls do nothing until the next change.
        if (!lightsDirty) {
            IDirect3DDevice.LightEnable(devicePtr, 0, false);
            IDirect3DDevice.LightEnable(devicePtr, 1, false);
            IDirect3DDevice.SetLight(devicePtr, 0, light0Handle);
            IDirect3DDevice.SetLight(devicePtr, 1, light1Handle);
            IDirect3DDevice.LightEnable(devicePtr, 0, true);
            IDirect3DDevice.LightEnable(devicePtr, 1, true);
            lightsDirty = true;
        }
    }

    @Override
    final void updateLights() {
        if (!fixedPipeline) {
            return;
        }
        // With the sun off, both lights get a black diffuse colour. With it on, sunIntensity 0.8,
        // backLightIntensity 0.3 and white light give light 0 a diffuse of 0.8 and light 1 a
        // diffuse of -0.3.
        float diffuseScale = sunEnabled ? sunIntensity : 0.0f;
        float specularScale = sunEnabled ? -backLightIntensity : 0.0f;
        D3DLIGHT.SetDiffuse(light0Handle, diffuseScale * lightRed, diffuseScale * lightGreen, diffuseScale * lightBlue, 0.0f);
        D3DLIGHT.SetDiffuse(light1Handle, specularScale * lightRed, specularScale * lightGreen, specularScale * lightBlue, 0.0f);
        lightsDirty = false;
    }

    @Override
    final void updatePointLights() {
        int i;
        // Point light i goes to slot i + 2, after the two directional lights. Its colour is each
        // 0-255 channel of the packed colour times Zoom.measure / 255: a measure of 51 and red 255
        // give a diffuse red of 51. For a radius of 100, the quadratic attenuation is 1 / 10000
        // and the range is 100.
        for (i = 0; i < pointLightCount; i++) {
            CacheBase point = pointLights[i];
            int slot        = i + 2;
            int colour      = LightSampler.sample(1896571093, point);
            float intensity = Zoom.measure(true, point) / 255.0f;
            D3DLIGHT.SetPosition(light2Handle, Outline.compute(point, (byte) 88), ZRange.depthOf((byte)-107, point), DepthSampler.sample((byte)-114, point));
            D3DLIGHT.SetDiffuse(light2Handle, intensity * ((colour >> 16) & 0xFF), intensity * ((colour >> 8) & 0xFF), intensity * (colour & 0xFF), 0.0f);
            D3DLIGHT.SetAttenuation(light2Handle, 0.0f, 0.0f, 1.0f / (AlphaSampler.sample(true, point) * AlphaSampler.sample(true, point)));
            D3DLIGHT.SetRange(light2Handle, AlphaSampler.sample(true, point));
            IDirect3DDevice.SetLight(devicePtr, slot, light2Handle);
            IDirect3DDevice.LightEnable(devicePtr, slot, true);
        }
        // The slots after the last point light, up to lightSlotCount, are disabled. With 2 point
        // lights and lightSlotCount 4, slots 2 and 3 are set and slots 4 and 5 turned off.
        for (; i < lightSlotCount; i++) {
            IDirect3DDevice.LightEnable(devicePtr, i + 2, false);
        }
    }

    @Override
    final void applyDepthTest() {
        if (fixedPipeline) {
            long dev     = devicePtr;
            // Fog (state 28) is on only when requested, enabled and fogDepth is at least 0.
            boolean flag = fogRequested && fogEnabled && fogDepth >= 0;
            IDirect3DDevice.a(dev, 28, flag);
        }
    }

    @Override
    final void updateDepthRange() {
        // Example: far 3000, offset 200 and depth 1000 give end 2800 and start 1800. With
        // minFogStart 2000 the start becomes 2000. Both values are stored under either pipeline,
        // but the device sees them only under the fixed one.
        fogEnd = fogFar - fogOffset;
        fogStart = fogEnd - fogDepth;
        if (fogStart < minFogStart) {
            fogStart = minFogStart;
        }
        if (fixedPipeline) {
            IDirect3DDevice.a(devicePtr, 36, fogStart);
            IDirect3DDevice.a(devicePtr, 37, fogEnd);
            IDirect3DDevice.SetRenderState(devicePtr, 34, fogColour);
        }
    }

    @Override
    final void applyDepthMask() {
        // Depth writes (state 14) need both flags true.
        IDirect3DDevice.a(devicePtr, 14, depthWriteEnabled && depthWriteAllowed);
    }

    @Override
    final void setScissor() {
        // The scissor rectangle is shifted by the target origin. Width and height are passed
        // unchanged.
        IDirect3DDevice.SetScissorRect(devicePtr, originX + scissorX, originY + scissorY, scissorWidth, scissorHeight);
    }

    @Override
    final void applyViewport() {
        // The viewport is skipped while no target is bound. Like the scissor, it is shifted by the
        // origin.
        if (boundTarget != null) {
            IDirect3DDevice.SetViewport(devicePtr, originX + viewportX, originY + viewportY, viewportWidth, viewportHeight, viewportMinZ, viewportMaxZ);
        }
    }

    @Override
    final void setAntiAlias() {
        // Sends scissorEnabled with render state 174, the scissor-test switch.
        IDirect3DDevice.a(devicePtr, 174, scissorEnabled);
    }

    @Override
    final void setDepthWrite(boolean write) {
        // Sends the flag with render state 161.
        IDirect3DDevice.a(devicePtr, 161, write);
    }

    // ================================================================
    // 4. Pipeline & rendering methods
    // ================================================================

    @Override
    final void present(int x, int y) throws ScriptException {
        // Ends the scene, then presents. A negative result other than device loss counts as a
        // failure, and the 51st failure in a row throws before BeginScene is called. On device
        // loss, the primary target is released, resetIfLost is attempted and the target restored,
        // whatever the reset returns. Any success clears the count.
        IDirect3DDevice.EndScene(devicePtr);
        int result = primaryTarget.present();
        if (result < 0) {
            if (result != -2005530520) { // D3DERR_DEVICELOST
                if (++resetAttempts > 50) {
                    throw new ScriptException();
                }
            } else {
                primaryTarget.release();
                resetIfLost();
                ((D3dSwapChainTarget) primaryTarget).restore();
            }
        } else {
            resetAttempts = 0;
        }
        // A new scene is opened before the frame listener runs, so draws made from frameStarted
        // land inside it.
        IDirect3DDevice.BeginScene(devicePtr);
        if (frameListener != null) {
            frameListener.frameStarted(-3910);
        }
    }

    @Override
    final void setIndexBuffer(Renderable2 ibo) {
        // The argument must be an IndexBuffer2, or the cast throws ClassCastException.
        IDirect3DDevice.SetIndices(devicePtr, ((IndexBuffer2) ibo).handle);
    }

    @Override
    final void setVertexStream(int streamIndex, RenderTarget3 vb) {
        VertexBuffer2 d3dVb = (VertexBuffer2) vb;
        // The buffer must be a VertexBuffer2. Its getFormat value goes in as the stride argument,
        // with offset 0.
        IDirect3DDevice.SetStreamSource(devicePtr, streamIndex, d3dVb.handle, 0, d3dVb.getFormat());
    }

    @Override
    final void setVertexDeclaration(ModelGroup decl) {
        VertexFormat d3dDecl = (VertexFormat) decl;
        // The declaration must be a VertexFormat. Its vertexBuffer field holds the native
        // declaration handle.
        IDirect3DDevice.SetVertexDeclaration(devicePtr, d3dDecl.vertexBuffer);
    }

    final void setPixelShader(long shader) {
        IDirect3DDevice.SetPixelShader(devicePtr, shader);
    }

    final void setVertexShader(long shader) {
        // The handle is recorded before it is set, so applyTextureTransforms can see whether a
        // shader is active. Passing 0 clears it.
        vertexShaderHandle = shader;
        IDirect3DDevice.SetVertexShader(devicePtr, shader);
    }

    @Override
    final void copyViewTransform(ByteBuffer2 outView) {
        outView.copyFrom(viewTransform);
    }

    @Override
    final void setMatrices(ByteBuffer2 world, ByteBuffer2 view, ByteBuffer2 proj) {
        // Transform states 256, 2 and 3 are world, view and projection. Each matrix is sent from
        // its values array.
        IDirect3DDevice.SetTransform(devicePtr, 256, world.values);
        IDirect3DDevice.SetTransform(devicePtr, 2,   view.values);
        IDirect3DDevice.SetTransform(devicePtr, 3,   proj.values);
    }

    @Override
    final void setCullMode(int cullMode) {
        // Bit 2 set selects cull mode 2 (clockwise faces), otherwise 3 (counter-clockwise faces).
        int d3dCull = (cullMode & 2) != 0 ? 2 : 3;
        IDirect3DDevice.SetRenderState(devicePtr, 8, d3dCull);
    }

    @Override
    final void clearBuffers(int clearFlags, int argbColor) {
        // The flags choose which buffers are cleared. Depth is reset to 1.0 and stencil to 0.
        IDirect3DDevice.Clear(devicePtr, clearFlags, argbColor, 1.0f, 0);
    }

    @Override
    final void drawIndexed(PhaseKind primType, int baseVertexIndex, int startIndex, int primCount, int startVertex) {
        // Pending data is uploaded before the draw, so the draw sees the latest values.
        if (batchFlusher != null) {
            batchFlusher.upload();
        }
        int d3dPrim = toD3dPrimitive(primType);
        IDirect3DDevice.DrawIndexedPrimitive(devicePtr, d3dPrim, 0, baseVertexIndex, startIndex, primCount, startVertex);
    }

    @Override
    final void drawPrimitive(PhaseKind primType, int startVertex, int primCount) {
        if (batchFlusher != null) {
            batchFlusher.upload();
        }
        int d3dPrim = toD3dPrimitive(primType);
        IDirect3DDevice.DrawPrimitive(devicePtr, d3dPrim, startVertex, primCount);
    }

    final void bindTexture(Texture tex) {
        // The texture is set for every pipeline. Under the fixed pipeline, the first bind on an
        // empty stage also marks it used and re-applies the alpha and colour ops, replacing op 1.
        IDirect3DDevice.SetTexture(devicePtr, activeStage, tex.getHandle());
        if (!fixedPipeline) {
            return;
        }
        if (!textureEnabled[activeStage]) {
            textureEnabled[activeStage] = true;
            applyTextureFormat();
            applyColorArg();
        }
    }

    final void bindTextureSamplers(VolumeTexture tex) {
        bindTexture(tex);
        // Volume textures always use address mode 1 for U and V. Each state is written only when
        // the cache differs.
        if (!samplerWrapU[activeStage]) {
            IDirect3DDevice.SetSamplerState(devicePtr, activeStage, 1, 1); // D3DTADDRESS_WRAP
            samplerWrapU[activeStage] = true;
        }
        if (!samplerWrapV[activeStage]) {
            IDirect3DDevice.SetSamplerState(devicePtr, activeStage, 2, 1);
            samplerWrapV[activeStage] = true;
        }
    }

    final void applySamplerState(D3DTexture tex) {
        bindTexture(tex);
        // wrapU true writes mode 1 and false writes mode 3. So a stage cached at 1 that binds a
        // texture with wrapU false gets 3 written and its cache set false.
        if (samplerWrapU[activeStage] != tex.wrapU) {
            IDirect3DDevice.SetSamplerState(devicePtr, activeStage, 1, tex.wrapU ? 1 : 3);
            samplerWrapU[activeStage] = tex.wrapU;
        }
        if (samplerWrapV[activeStage] != tex.wrapV) {
            IDirect3DDevice.SetSamplerState(devicePtr, activeStage, 2, tex.wrapV ? 1 : 3);
            samplerWrapV[activeStage] = tex.wrapV;
        }
    }

    @Override
    final void unbindTexture() {
        // Unbinding an empty stage does nothing. Otherwise the stage is cleared and both ops
        // re-applied, which now writes op 1.
        if (!textureEnabled[activeStage]) {
            return;
        }
        textureEnabled[activeStage] = false;
        IDirect3DDevice.SetTexture(devicePtr, activeStage, 0L);
        applyTextureFormat();
        applyColorArg();
    }

    @Override
    final Selector loadTexture(String path) {
        // Bytes come from loadShaderBytes. A null result makes this return null instead of
        // building a RenderSession.
        byte[] data = loadShaderBytes(path);
        if (data == null) {
            return null;
        }
        ShaderOptions info = createShaderOptions(data);
        return new RenderSession(this, info);
    }

    @Override
    final Renderable createVolumeTexture(CacheBase source, int w, int h, int mipLevels, boolean staticTex, byte[] data) {
        return new VolumeTexture(this, source, w, h, mipLevels, staticTex, data);
    }

    @Override
    final RenderTarget createByteVertexBuffer(CacheBase format, int w, int h, boolean asColor, byte[] data, int byteCount, int pitch) {
        // This factory and the two after it build a D3DTexture from byte, int or float data with
        // its element count and pitch.
        return new D3DTexture(this, format, w, h, asColor, data, byteCount, pitch);
    }

    @Override
    final RenderTarget createIntVertexBuffer(int w, int h, boolean asColor, int[] data, int pixelCount, int pitch) {
        return new D3DTexture(this, w, h, asColor, data, pixelCount, pitch);
    }

    @Override
    final RenderTarget createFloatVertexBuffer(CacheBase format, int w, int h, boolean asColor, float[] data, int floatCount, int pitch) {
        return new D3DTexture(this, format, w, h, asColor, data, floatCount, pitch);
    }

    @Override
    final RenderTarget createMultiVertexBuffer(CacheBase baseFormat, CacheBase resourceType, int nullSkip, int readonly) {
        // Builds a D3DTexture from two format objects and two ints, without pixel data.
        return new D3DTexture(this, baseFormat, resourceType, nullSkip, readonly);
    }

    @Override
    final VolumeTexture2 createTextureSet(int count, boolean noMip, int[][] rgba) {
        return new VolumeTexture2(this, count, noMip, rgba);
    }

    @Override
    final void setColorStageFlags(int stage, Mode mode, boolean negate, boolean applyToAlpha) {
        // The stage picks the argument state: 2 writes 0x1A, 1 writes 3, and any other value
        // writes 2. The argument is the mode's code from toColorArgCode with 0x20 and 0x10 OR-ed
        // in by the two flags, so mode value 1 with both flags gives 0x31.
        if (fixedPipeline) {
            int d3dOp;
            switch (stage) {
                case 2:  d3dOp = 0x1A; break; // D3DTSS_COLORARG0
                case 1:  d3dOp = 0x03; break; // D3DTSS_COLORARG2
                default: d3dOp = 0x02; break; // D3DTSS_COLORARG1
            }
            int colorArg = toColorArgCode(mode);
            if (negate) {
                colorArg |= 0x20; // D3DTA_ALPHAREPLICATE
            }
            if (applyToAlpha) {
                colorArg |= 0x10; // D3DTA_COMPLEMENT
            }
            IDirect3DDevice.SetTextureStageState(devicePtr, activeStage, d3dOp, colorArg);
        }
    }

    @Override
    final void setColorStage(int stage, Mode mode, boolean complement) {
        // Works like setColorStageFlags on the alpha argument states (5, 6, 0x1B), with only the
        // 0x10 bit available.
        if (fixedPipeline) {
            int d3dOp;
            switch (stage) {
                case 1:  d3dOp = 0x06; break; // D3DTSS_ALPHAARG2
                case 2:  d3dOp = 0x1B; break; // D3DTSS_ALPHAARG0
                default: d3dOp = 0x05; break; // D3DTSS_ALPHAARG1
            }
            int colorArg = toColorArgCode(mode);
            if (complement) {
                colorArg |= 0x10; // D3DTA_COMPLEMENT
            }
            IDirect3DDevice.SetTextureStageState(devicePtr, activeStage, d3dOp, colorArg);
        }
    }

    @Override
    final void setFogVertexMode(int mode) {
        // Sends the mode with render state 168.
        IDirect3DDevice.SetRenderState(devicePtr, 168, mode);
    }

    @Override
    final void waitForGpu() {
        // Issues an event query and, when the issue result passes pqa.a, yields in a loop while
        // IsSignaled returns 1. The query is released on both paths.
        long query = IDirect3DDevice.CreateEventQuery(devicePtr);
        if (pqa.a(IDirect3DEventQuery.Issue(query), (byte) 123)) {
            while (IDirect3DEventQuery.IsSignaled(query) == 1) {
                Thread.yield();
            }
        }
        IUnknown.Release(query);
    }

    @Override
    final int[] readRenderTarget(int x, int y, int w, int h) {
        // Copies the region from render target 0 into a w×h scratch surface of format 21 with
        // StretchRect. On success the surface is downloaded into the shared scratch buffer at w *
        // 4 bytes per row and read back as ints. On failure the method returns null.
        int[] result = null;
        long current   = IDirect3DDevice.GetRenderTarget(devicePtr, 0);
        long scratchRT = IDirect3DDevice.CreateRenderTarget(devicePtr, w, h, 21, 0, 0, true);
        if (pqa.a(IDirect3DDevice.StretchRect(devicePtr, current, x, y, w, h, scratchRT, 0, 0, w, h, 1), (byte)123)) {
            result = new int[w * h];
            IDirect3DSurface.Download(scratchRT, 0, 0, w, h, w * 4, 16, scratchAddress);
            scratch.clear();
            readInts(asIntView(scratch), result);
        }
        // Both surfaces are released whether or not the copy worked. GetRenderTarget adds a
        // reference to the current target, hence its release here.
        IUnknown.Release(current);
        IUnknown.Release(scratchRT);
        return result;
    }

    @Override
    final Viewport createRenderState() {
        return new RenderTargetState(this);
    }

    @Override
    final IndexedLookup createRenderTargetReader(CacheBase captureFormat, CacheBase readFormat, int readSlot, int image) {
        return new D3dRenderTargetReader(this, captureFormat, readFormat, readSlot, image);
    }

    @Override
    final Renderable2 createIndexData(boolean dynamic) {
        return new IndexBuffer2(this, ImageFormat.BITS16, dynamic);
    }

    @Override
    final RenderTarget3 createVertexStream(boolean dynamic) {
        return new VertexBuffer2(this, dynamic);
    }

    @Override
    final ModelGroup createVertexDeclaration(Element[] elements) {
        return new VertexFormat(this, elements);
    }

    @Override
    final DrawOptions createBuffer(int w, int h) {
        return new Canvas2Buffer(this, ImageFormat.BITS24, w, h);
    }

    @Override
    final BaseNode pickByFactor(BaseNode a, BaseNode b, float factor, BaseNode fallback) {
        // Returns a below 0.5 and b from 0.5 up: factor 0.5 gives b. fallback is not used.
        return factor < 0.5f ? a : b;
    }

    @Override
    final Component createRenderTarget(Canvas canvas, int w, int h) {
        // Extra canvases get a swap chain built with false, unlike the true used for the factory's
        // primary canvas.
        return new D3dSwapChainTarget(this, canvas, w, h, false);
    }

    @Override
    final boolean supportsTextureFormat(CacheBase source, CacheBase format) {
        // Checks the format against the current display mode with resource type 3 (texture) and
        // usage 0. A format pair that getSurfaceFormatCode cannot map throws
        // IllegalArgumentException instead of returning false.
        D3DDISPLAYMODE displayMode = new D3DDISPLAYMODE();
        if (!pqa.a(IDirect3D.GetAdapterDisplayMode(d3dPtr, adapterOrdinal, displayMode), (byte) 123)) {
            return false;
        }
        if (!pqa.a(IDirect3D.CheckDeviceFormat(d3dPtr, adapterOrdinal, deviceType, displayMode.Format, 0, 3, getSurfaceFormatCode(source, format)), (byte) 123)) {
            return false;
        }
        return true;
    }

    @Override
    final boolean supportsVolumeFormat(CacheBase source, CacheBase format) {
        // Runs the same check as supportsTextureFormat with resource type 4 (volume texture).
        D3DDISPLAYMODE displayMode = new D3DDISPLAYMODE();
        if (!pqa.a(IDirect3D.GetAdapterDisplayMode(d3dPtr, adapterOrdinal, displayMode), (byte) 123)) {
            return false;
        }
        if (!pqa.a(IDirect3D.CheckDeviceFormat(d3dPtr, adapterOrdinal, deviceType, displayMode.Format, 0, 4, getSurfaceFormatCode(source, format)), (byte) 123)) {
            return false;
        }
        return true;
    }

    // ================================================================
    // 5. Internal helpers & device management
    // ================================================================

    private final ContextHolder2 findRegistered(Resettable target) {
        // Linear walk from the last entry, comparing targets by identity. Returns null when the
        // target was never registered.
        for (AbstractTask node = DoublyLinkedList.takeLastNode(resourceList); node != null; node = DoublyLinkedList.previousFromCursor(resourceList)) {
            ContextHolder2 entry = (ContextHolder2) node;
            if (entry.target == target) {
                return entry;
            }
        }
        return null;
    }

    final void ensureRegistered(Resettable target) {
        // Registration ignores targets that are already listed, so each target appears at most
        // once.
        if (findRegistered(target) == null) {
            DoublyLinkedList.addLast(resourceList, new ContextHolder2(target));
        }
    }

    final void unregister(Resettable target) {
        // Unlinks the entry when there is one. An unregistered target is ignored.
        ContextHolder2 entry = findRegistered(target);
        if (entry != null) {
            entry.unlink();
        }
    }

    @Override
    final void releaseResources() {
        // Every registered target releases its device objects before the base class releases its
        // own. resetIfLost needs all of this before Reset.
        for (AbstractTask node = DoublyLinkedList.takeLastNode(resourceList); node != null; node = DoublyLinkedList.previousFromCursor(resourceList)) {
            ContextHolder2 entry = (ContextHolder2) node;
            entry.target.release();
        }
        super.releaseResources();
    }

    @Override
    final void reloadTextures() {
        // Each target is restored. The one equal to boundTarget is also bound again, so drawing
        // resumes on the same target.
        for (AbstractTask node = DoublyLinkedList.takeLastNode(resourceList); node != null; node = DoublyLinkedList.previousFromCursor(resourceList)) {
            ContextHolder2 entry  = (ContextHolder2) node;
            Resettable       intf = entry.target;
            intf.restore();
            if (intf == boundTarget) {
                intf.bind();
            }
        }
        super.reloadTextures();
    }

    /**
     * Works only when the device reports OK or not-reset. While it is still lost this returns
     * false, and present tries again on the next frame.
     */
    final boolean resetIfLost() {
        int hr = IDirect3DDevice.TestCooperativeLevel(devicePtr);
        if (hr != 0 && hr != -2005530519) { // D3D_OK / D3DERR_DEVICENOTRESET
            return false;
        }

        // Detach all GPU resources
        IDirect3DDevice.SetDepthStencilSurface(devicePtr, 0L);
        for (int rt = 0; rt < 4; rt++) {
            IDirect3DDevice.SetRenderTarget(devicePtr, rt, 0L);
        }
        for (int stream = 0; stream < 4; stream++) {
            IDirect3DDevice.SetStreamSource(devicePtr, stream, 0L, 0, 0);
        }
        for (int stage = 0; stage < 4; stage++) {
            IDirect3DDevice.SetTexture(devicePtr, stage, 0L);
        }
        IDirect3DDevice.SetIndices(devicePtr, 0L);
        releaseResources();

        // Zero width and height make a windowed Reset take the window's client size, and the
        // formats are chosen again for the current display mode.
        presentParams.BackBufferWidth  = 0;
        presentParams.BackBufferHeight = 0;
        if (!selectFormatsForMode(adapterOrdinal, deviceType, d3dPtr, multiSampleLevel, presentParams)) {
            return false;
        }

        int resetResult = IDirect3DDevice.Reset(devicePtr, presentParams);
        // When Reset fails according to pqa.a, the process exits.
        if (!pqa.a(resetResult, (byte) 123)) {
            System.exit(0);
            return false;
        }

        // Resources are restored first, then the render states and the light types are written
        // again.
        reloadTextures();
        resetDeviceState();
        return true;
    }

    @Override
    final CacheBase getAdapterInfo() {
        D3DADAPTER_IDENTIFIER identifier = new D3DADAPTER_IDENTIFIER();
        IDirect3D.GetAdapterIdentifier(d3dPtr, adapterOrdinal, 0, identifier);
        // The adapter's vendor id, driver version and description are combined with
        // decodedStrings[0] and fixed values into the info object.
        return DeviceInfoFactory.create(-20, 9, identifier.VendorID, decodedStrings[0], identifier.DriverVersion, new InfoTag(-30), identifier.Description);
    }

    /**
     * Synchronized with releaseQueued, so other threads can queue handles. The 129th handle
     * doubles the capacity from 128 to 256 and copies the queue.
     */
    final synchronized void addReleasable(long handle) {
        if (releasableCount == releasableCapacity) {
            releasableCapacity *= 2;
            long[] grown = new long[releasableCapacity];
            System.arraycopy(releasableHandles, 0, grown, 0, releasableCount);
            releasableHandles = grown;
        }
        releasableHandles[releasableCount] = handle;
        releasableCount++;
    }

    @Override
    final synchronized void releaseQueued(int tick) {
        // Every queued handle is released in insertion order and the count reset. The array keeps
        // its grown size.
        for (int n = 0; n < releasableCount; n++) {
            IUnknown.Release(releasableHandles[n]);
        }
        releasableCount = 0;
        super.releaseQueued(tick);
    }

    @Override
    final void releaseDevice() {
        // Each handle is zeroed after it is freed, so a second call skips it. Lights go first,
        // then the device, then the Direct3D object.
        if (light0Handle != 0L) {
            D3DLIGHT.Destroy(light0Handle);
            light0Handle = 0L;
        }
        if (light1Handle != 0L) {
            D3DLIGHT.Destroy(light1Handle);
            light1Handle = 0L;
        }
        if (light2Handle != 0L) {
            D3DLIGHT.Destroy(light2Handle);
            light2Handle = 0L;
        }
        if (devicePtr != 0L) {
            IDirect3DDevice.Destroy(devicePtr);
            devicePtr = 0L;
        }
        if (d3dPtr != 0L) {
            IUnknown.Release(d3dPtr);
            d3dPtr = 0L;
        }
        super.releaseDevice();
    }

    @Override
    final void onVisibilityChange(boolean visible) {
    }

    @Override
    final void onEndFrame() {
    }

    @Override
    final void onFrameStart() {
    }

    @Override
    final void refreshLights() {
        // updateLights clears lightsDirty, so the applyLights that follows always sends both
        // lights.
        updateLights();
        applyLights();
    }

    @Override
    final void resetDeviceState() {
        // Each stage gets states 5, 6 and 7 set to 2 and address modes 1 for U and V. The caches
        // are set to match, so the later bind calls compare against what the device holds.
        for (int stage = 0; stage < maxTextureStages; stage++) {
            IDirect3DDevice.SetSamplerState(devicePtr, stage, 7, 2);
            IDirect3DDevice.SetSamplerState(devicePtr, stage, 6, 2);
            IDirect3DDevice.SetSamplerState(devicePtr, stage, 5, 2);
            IDirect3DDevice.SetSamplerState(devicePtr, stage, 1, 1);
            IDirect3DDevice.SetSamplerState(devicePtr, stage, 2, 1);
            stageSamplers[stage] = SentinelPair.SECOND;
            samplerWrapU[stage]  = true;
            samplerWrapV[stage]  = true;
            stageEnabled[stage]  = false;
            stageColorOp[stage]  = 0;
        }
        // Texture stage 0 gets state 6 set to 1.
        IDirect3DDevice.SetTextureStageState(devicePtr, 0, 6, 1);
        IDirect3DDevice.SetRenderState(devicePtr, 9, 2);      // SHADEMODE
        IDirect3DDevice.SetRenderState(devicePtr, 23, 4);     // ZFUNC
        IDirect3DDevice.SetRenderState(devicePtr, 25, 5);     // ALPHAFUNC
        IDirect3DDevice.SetRenderState(devicePtr, 24, 0);     // ALPHAREF
        IDirect3DDevice.SetRenderState(devicePtr, 22, 2);     // CULLMODE
        IDirect3DDevice.SetRenderState(devicePtr, 147, 1);    // AMBIENTMATERIALSOURCE
        IDirect3DDevice.SetRenderState(devicePtr, 145, 1);    // DIFFUSEMATERIALSOURCE
        IDirect3DDevice.a(devicePtr, 38, 0.95f);               // FOGDENSITY
        IDirect3DDevice.SetRenderState(devicePtr, 35, 3);     // FOGTABLEMODE
        IDirect3DDevice.a(devicePtr, 154, 1.0f);               // POINTSIZE
        D3DLIGHT.SetType(light0Handle, 3);                    // DIRECTIONAL
        D3DLIGHT.SetType(light1Handle, 3);                    // DIRECTIONAL
        D3DLIGHT.SetType(light2Handle, 1);                    // POINT
        IDirect3DDevice.SetRenderState(devicePtr, 206, 1);    // SEPARATEALPHABLENDENABLE
        // The light types were just rewritten, so the lights are marked for resending before the
        // base class restores its own state.
        lightsDirty = false;
        super.resetDeviceState();
    }

    @Override
    final boolean supportsVertexShaders() {
        // The low 16 bits hold major and minor version, one byte each. A version word ending in
        // 0x0200 compares as 0x0200 >= 0x0101, which is true.
        return (deviceCaps.VertexShaderVersion & 0xFFFF) >= 0x0101; // >= 1.1
    }

    @Override
    final boolean supportsPixelShaders() {
        // Uses the same low-16-bit test as supportsVertexShaders, on the pixel shader version.
        return (deviceCaps.PixelShaderVersion & 0xFFFF) >= 0x0101;   // >= 1.1
    }

    @Override
    final float pixelOffset() {
        // Offset of -0.5 pixels for Direct3D 9, whose pixel centres lie on whole coordinates.
        return -0.5f;
    }

    private static final int toD3dPrimitive(PhaseKind type) {
        // Maps the primitive kind's code to a D3D primitive type. A code outside 0-5 throws
        // IllegalArgumentException.
        switch (type.code) {
            case 4: return 1;   // D3DPT_POINTLIST
            case 0: return 3;   // D3DPT_LINESTRIP
            case 3: return 6;   // D3DPT_TRIANGLEFAN
            case 2: return 5;   // D3DPT_TRIANGLESTRIP
            case 5: return 4;   // D3DPT_TRIANGLELIST
            case 1: return 2;   // D3DPT_LINELIST
            default: throw new IllegalArgumentException("");
        }
    }

    private static final int toColorArgCode(Mode mode) {
        // Maps the mode to an argument source: 1 gives 1 (current), 3 gives 0 (diffuse), 0 gives 2
        // (texture), 2 gives 3 (texture factor). Other values throw.
        switch (mode.value) {
            case 1: return 1;
            case 3: return 0;
            case 0: return 2;
            case 2: return 3;
            default: throw new IllegalArgumentException();
        }
    }

    static final int toDepthFormatCode(CacheBase format) {
        // Only BITS16 and BITS24 map. Any other format throws.
        if (format == ImageFormat.BITS16) {
            return 80;  // D3DFMT_D16
        }
        if (format == ImageFormat.BITS24) {
            return 77;  // D3DFMT_D24X8
        }
        throw new IllegalArgumentException("");
    }

    static final int getSurfaceFormatCode(CacheBase source, CacheBase format) {
        // Each format's code is scaled by a fixed multiplier before the switch. The float formats
        // are returned only for TextureFormat.rgba sources. The case-7 branch picks a code from
        // the source's scaled code. Every combination left unmatched reaches the
        // IllegalArgumentException.
        switch (((Cursor2) ((EntityHolder) format).info).code * 1029781747) {
            case 2: if (source == TextureFormat.rgba) return 116;  // D3DFMT_A32B32G32R32F
                    else break;
            case 0: if (source == TextureFormat.rgba) return 113;  // D3DFMT_A16B16G16R16F
                    else break;
            case 7: {
                int f7 = ((Cursor2) ((EntityHolder) source).info).code * -1820503159;
                switch (f7) {
                    case 1: return 21;   // D3DFMT_A8R8G8B8
                    case 9: return 22;   // D3DFMT_X8R8G8B8
                    case 7: return (boa.a * 1001575341);
                    case 5: return 50;   // D3DFMT_L8
                    case 0: return (boa.b * 703675025);
                    case 3: return 51;   // D3DFMT_A8L8
                    case 6: return 77;   // D3DFMT_D24X8
                    case 4: return 28;   // D3DFMT_A8
                }
                break;
            }
        }
        throw new IllegalArgumentException("");
    }

    private static char[] xorPrepare(String in) {
        // A one-character string has its character XOR-ed with '$'. Longer strings come back
        // unchanged, as a char array.
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '$';
        }
        return chars;
    }

    private static String decodeChars(char[] chars) {
        char[] buf      = chars;
        int    bufLen   = buf.length;
        // Each character is XOR-ed with one of five keys, chosen by its index mod 5. The array is
        // changed in place and the result interned.
        for (int j = 0; bufLen > j; j++) {
            char c = buf[j];
            switch (j % 5) {
                case 0: c ^= 'V'; break;
                case 1: c ^= 'Z'; break;
                case 2: c ^= '\27'; break;
                case 3: c ^= 'T'; break;
                default:      c ^= '$'; break;
            }
            buf[j] = c;
        }
        return new String(buf).intern();
    }

    final byte[] loadShaderBytes(String name) {
        // Calls xorChars with decodedStrings[1] and the name. loadTexture treats a null result as
        // no data.
        return xorChars(decodedStrings[1], name);
    }

    private static final int toColorArgCode2(Level level) {
        // Maps the transform mode to stage flag values: 4, 1, 2 and 5 give the coordinate counts
        // 4, 2, 1 and 3, and value 0 gives 256. Any other value gives 0, which turns the transform
        // off.
        switch (level.value) {
            case 4: return 4;
            case 1:  return 2;
            case 2:   return 1;
            case 5:           return 3;
        }
        switch (level.value) {
            case 0: return 256;
        }
        return 0;
    }

    private static final int mapBlendFactor(BlendFactor bf) {
        // Maps a blend factor to a stage op: 2 gives 4 (modulate), 4 gives 2 (select arg 1), 3
        // gives 7 (add), 1 gives 10 (subtract) and 0 gives 26 (lerp). These are the ops the
        // factories require, and any other value throws.
        switch (bf.value) {
            case 2: return 4;
            case 4: return 2;
            case 3: return 7;
            case 1: return 10;
            case 0: return 26;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Same construction path as createDevice, except formats come from selectFormatsForMode and
     * the canvas lookup uses hasEntry. msaa is unboxed explicitly, so null throws
     * NullPointerException here.
     */
    static final Camera2 createDeviceFromCanvas(Canvas canvas, Manager gfx, CacheBase fmt, Integer msaa) {
        D3dDevice device = null;
        try {
            int adapter     = 0;
            int deviceType  = 1;           // D3DDEVTYPE_HAL
            long d3dHandle  = IDirect3D.Direct3DCreate();

            // Retrieve and validate device capabilities
            D3DCAPS caps = new D3DCAPS();
            IDirect3D.GetDeviceCaps(d3dHandle, adapter, deviceType, caps);

            if ((caps.RasterCaps & 0x1000000) == 0)  throw new RuntimeException("");  // no scissor test
            if (caps.MaxSimultaneousTextures < 2)     throw new RuntimeException("");  // fewer than 2 texture stages
            if ((caps.TextureOpCaps & 2) == 0)        throw new RuntimeException("");  // no SELECTARG1
            if ((caps.TextureOpCaps & 8) == 0)        throw new RuntimeException("");  // no MODULATE
            if ((caps.TextureOpCaps & 0x40) == 0)     throw new RuntimeException("");  // no ADD
            if ((caps.TextureOpCaps & 0x200) == 0)    throw new RuntimeException("");  // no SUBTRACT
            if ((caps.TextureOpCaps & 0x2000000) == 0) throw new RuntimeException(""); // no LERP
            if ((caps.SrcBlendCaps & caps.DestBlendCaps & 0x10) == 0) throw new RuntimeException(""); // no SRCALPHA
            if ((caps.SrcBlendCaps & caps.DestBlendCaps & 0x20) == 0) throw new RuntimeException(""); // no INVSRCALPHA
            if ((caps.SrcBlendCaps & caps.DestBlendCaps & 2) == 0)    throw new RuntimeException(""); // no ONE
            if (caps.MaxActiveLights > 0 && caps.MaxActiveLights < 2) throw new RuntimeException(""); // fewer than 2 lights
            if (caps.MaxStreams < 5) throw new RuntimeException("");                        // fewer than 5 vertex streams

            // Build present parameters
            D3DPRESENT_PARAMETERS pp = new D3DPRESENT_PARAMETERS(canvas);
            pp.Windowed          = true;
            pp.EnableAutoDepthStencil = true;
            pp.BackBufferWidth   = canvas.getWidth();
            pp.BackBufferHeight  = canvas.getHeight();
            pp.BackBufferCount   = 1;
            pp.PresentationInterval = Integer.MIN_VALUE;  // D3DPRESENT_INTERVAL_IMMEDIATE

            if (!selectFormatsForMode(adapter, deviceType, d3dHandle, msaa.intValue(), pp)) {
                throw new RuntimeException("");
            }

            // Choose vertex processing behaviour
            int behaviorFlags = 0;
            if ((caps.DevCaps & 0x100000) != 0) { // D3DDEVCAPS_PUREDEVICE
                behaviorFlags |= 0x10;            // D3DCREATE_PUREDEVICE
            }

            // Try hardware vertex processing first, fall back to software
            long devHandle = 0L;
            try {
                devHandle = IDirect3D.CreateDeviceContext(d3dHandle, adapter, deviceType, canvas,
                        behaviorFlags | 0x40, pp);        // D3DCREATE_HARDWARE_VERTEXPROCESSING
            } catch (pca e) {
                devHandle = IDirect3D.CreateDeviceContext(d3dHandle, adapter, deviceType, canvas,
                        (behaviorFlags & ~0x100000) | 0x20, pp); // D3DCREATE_SOFTWARE_VERTEXPROCESSING
            }

            device = new D3dDevice(adapter, deviceType, d3dHandle, devHandle, pp, caps, gfx, fmt, msaa);
            // As in createDevice, a canvas already in canvasTargets keeps its target.
            if (!hasEntry(device.canvasTargets, canvas)) {
                CanvasSetup.prepare(canvas, (byte) 17);
                device.addTarget(canvas, -94, new D3dSwapChainTarget(device, canvas, canvas.getWidth(), canvas.getHeight(), true));
            }

            device.bindCanvas(canvas, -23739);

            device.initialize();
            return device;
        } catch (RuntimeException re) {
            if (device != null) {
                device.releaseDevice();
            }
            throw re;
        }
    }

    // ================================================================
    // Buffer and table helpers
    // ================================================================

    static IntBuffer asIntView(ByteBuffer bb) {
        // Views the buffer as ints in its current byte order, from position to limit.
        return bb.asIntBuffer();
    }

    static IntBuffer readInts(IntBuffer ib, int[] dst) {
        // Fills all of dst, so the buffer must hold at least dst.length ints after its position.
        return ib.get(dst);
    }

    static boolean hasKey(Hashtable table, Object key) {
        // hasKey and hasEntry both test the key with containsKey.
        return table.containsKey(key);
    }

    static boolean hasEntry(Hashtable table, Object key) {
        return table.containsKey(key);
    }


    // ================================================================
    // The toolkit's drawing: coloured vertices in pixels of the surface, through a dynamic vertex
    // buffer of positions and colours
    // ================================================================

    // minX, minY, maxX and maxY of the clip.
    private final int[] clip = new int[4];
    /**
     * Created lazily together with colouredFormat on the first drawColoured, as a dynamic buffer,
     * and reused by every later call.
     */
    private VertexBuffer2 colouredVertices;
    private VertexFormat colouredFormat;

    // The unit quad that the draw slot draws (x, y, z, u and v at each corner, as a fan), then the stages.
    @Override
    final void initialize() {
        // writeUnitQuad fills the scratch buffer and returns its byte length. The offer uploads
        // that many bytes from scratchAddress before the base initialize runs.
        defaultSource = createVertexDeclaration(new Element[] {new Element(new Category[] {Category.FIRST, Category.FIFTH})});
        int length = writeUnitQuad();
        defaultSink.offer(0, length, scratchAddress);
        super.initialize();
    }

    // A projection in pixels of the surface, y down, and the clip at the whole surface.
    @Override
    final void refresh() {
        // With a surface 800 wide, pixel x 0, 400 and 800 map to -1, 0 and 1. With 600 high, y 0
        // maps to 1 and y 600 to -1, so y grows downwards.
        int width = surface.getWidth(), height = surface.getHeight();
        viewportX = viewportY = 0;
        viewportWidth = width;
        viewportHeight = height;
        applyViewport();
        ByteBuffer2 projection = new ByteBuffer2();
        projection.values[0] = 2.0f / width;
        projection.values[5] = -2.0f / height;
        projection.values[12] = -1.0f;
        projection.values[13] = 1.0f;
        ByteBuffer2 identity = new ByteBuffer2();
        // World and view are identity, so vertices given in pixels pass only through this
        // projection.
        setMatrices(identity, identity, projection);
        setClip(0, 0, width, height);
    }

    @Override
    final void setClip(int minX, int minY, int maxX, int maxY) {
        // Bounds are clamped to the surface. On 800×600, setClip(-10, 5, 900, 700) stores 0, 5,
        // 800, 600 and a scissor of 800×595. Inverted bounds give a width or height of 0.
        clip[0] = Math.max(minX, 0);
        clip[1] = Math.max(minY, 0);
        clip[2] = Math.min(maxX, surface.getWidth());
        clip[3] = Math.min(maxY, surface.getHeight());
        scissorEnabled = true;
        scissorX = clip[0];
        scissorY = clip[1];
        scissorWidth = Math.max(clip[2] - clip[0], 0);
        scissorHeight = Math.max(clip[3] - clip[1], 0);
        // The scissor test is switched on before the rectangle is set, so every draw afterwards is
        // clipped.
        setAntiAlias();
        setScissor();
    }

    @Override
    final void getClipBounds(int[] bounds) {
        // bounds needs at least 4 slots and receives minX, minY, maxX, maxY.
        System.arraycopy(clip, 0, bounds, 0, 4);
    }

    // Mode 0 writes the colour, 1 blends it by its alpha, 2 adds it.
    @Override
    final void setComposite(int mode) {
        // Mode 0 turns blending off. Modes 1 and 2 turn it on with modeOne and modeThree, and any
        // other mode selects modeTwo.
        alphaBlendEnabled = mode != 0;
        blendMode = mode == 2 ? Mode.modeThree : mode == 1 ? Mode.modeOne : Mode.modeTwo;
        applyStateA();
        applyBlendState();
    }

    // Draws the triangles of the points (x, y, z) in their colours.
    private final void drawColoured(float[] points, int[] colours, int mode) {
        // Each vertex takes 16 bytes: x, y and z as floats, then the packed colour. colours.length
        // sets the vertex count, and points must hold three floats for each vertex.
        if (colouredFormat == null) {
            colouredFormat = new VertexFormat(this, new Element[] {new Element(new Category[] {Category.FIRST, Category.THIRD})});
            colouredVertices = new VertexBuffer2(this, true);
        }
        scratch.clear();
        for (int i = 0; i < colours.length; i++) {
            scratch.putFloat(points[i * 3]).putFloat(points[i * 3 + 1]).putFloat(points[i * 3 + 2]).putInt(colours[i]);
        }
        int length = scratch.position();
        // When the buffer cannot take the data or the upload fails, nothing is drawn and no state
        // changes.
        if (!colouredVertices.isReady(length, 16) || !colouredVertices.offer(0, length, scratchAddress)) {
            return;
        }
        setComposite(mode);
        setVertexDeclaration(colouredFormat);
        setVertexStream(0, colouredVertices);
        // One primitive per three vertices: a triangle draws 1, a rectangle 2.
        drawPrimitive(PhaseKind.STATE_FIVE, 0, colours.length / 3);
    }

    @Override
    final void drawTriangle(int x0, int y0, float z0, int x1, int y1, float z1, int x2, int y2, float z2, int colour0, int colour1, int colour2, int mode) {
        // The three corners are drawn at depth 0, each in its own colour, with the caller's
        // composite mode.
        drawColoured(new float[] {x0, y0, 0.0f, x1, y1, 0.0f, x2, y2, 0.0f}, new int[] {colour0, colour1, colour2}, mode);
    }

    @Override
    final void fillRect(int width, int colour, int height, int x, boolean blend, int y) {
        // The rectangle becomes two triangles sharing the top-right and bottom-left corners. Given
        // the argument order, fillRect(10, c, 5, 2, false, 3) covers x from 2 to 12 and y from 3
        // to 8.
        float left = x, top = y, right = x + width, bottom = y + height;
        drawColoured(new float[] {left, top, 0.0f, right, top, 0.0f, left, bottom, 0.0f, right, top, 0.0f, right, bottom, 0.0f, left, bottom, 0.0f},
                new int[] {colour, colour, colour, colour, colour, colour}, blend ? 1 : 0);
    }

    @Override
    final void drawHorizontalLine(int x, int y, int width, int colour, int mode) {
        // The line is a rectangle one pixel tall. Only mode 1 blends; any other mode, 2 included,
        // is written opaque.
        fillRect(width, colour, 1, x, mode == 1, y);
    }

    // The colour where the mask (a MaskBitmap) shows, blended by its alpha: the mask's texture as a sprite of the colour.
    @Override
    final void drawSprite(int colour, GlyphSpec mask, int x, int y) {
        new TileSprite(this, ((MaskBitmap) mask).image).drawPoints(x, y, 3, colour, 1);
    }

    @Override
    final Rasterizer createRasterizer(int width, int offset, int[] pixels, byte check, int scanWidth, int height) {
        // Wraps the pixel array, with its offset and scan width, in a TileSprite of the given
        // size.
        return new TileSprite(this, width, height, pixels, offset, scanWidth);
    }

    @Override
    final boolean supports(CacheBase format, CacheBase dataType) {
        // Answers with supportsTextureFormat, the plain-texture check.
        return supportsTextureFormat(format, dataType);
    }

    @Override
    final RenderTarget createTexture(int width, int height, boolean mipmaps, int[] pixels) {
        // The int-pixel texture is built with count and pitch both 0.
        return createIntVertexBuffer(width, height, mipmaps, pixels, 0, 0);
    }

    @Override
    final RenderTarget createTexture(CacheBase format, int width, int height, boolean mipmaps, byte[] data) {
        // The byte texture is built with count and pitch both 0.
        return createByteVertexBuffer(format, width, height, mipmaps, data, 0, 0);
    }

    // Releases the canvases' swap chains, then the device.
    @Override
    final void dispose(int check) {
        // Every swap chain is released before the device that owns them. The map is then emptied,
        // so no stale target is reused.
        for (Component target : canvasTargets.values()) {
            target.release();
        }
        canvasTargets.clear();
        releaseDevice();
    }
}
