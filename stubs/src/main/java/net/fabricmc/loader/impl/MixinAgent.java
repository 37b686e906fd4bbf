// Stand-in for Fabric Loader's mixin weaving (SpongePowered Mixin), written for this project.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Java agent that weaves the mod's mixins into their targets as the targets load.
 * Supports what the mod uses: @Mixin, @Shadow, @Unique and @Inject at HEAD (never cancelled).
 */
public final class MixinAgent {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";

    /** Target internal name -> mixins (internal name, class bytes) in config order. */
    private static final Map<String, List<Map.Entry<String, byte[]>>> MIXINS = new LinkedHashMap<>();

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws IOException {
        boolean client = "client".equals(args);
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        Enumeration<URL> mods = cl.getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            JsonObject mod = readJson(mods.nextElement().openStream()).getAsJsonObject();
            if (!mod.has("mixins")) continue;
            for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                String config;
                if (entry.isJsonObject()) {
                    JsonObject o = entry.getAsJsonObject();
                    String env = o.has("environment") ? o.get("environment").getAsString() : "*";
                    if (env.equals(client ? "server" : "client")) continue;
                    config = o.get("config").getAsString();
                } else {
                    config = entry.getAsString();
                }
                loadConfig(cl, config, client);
            }
        }
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] buffer) {
                List<Map.Entry<String, byte[]>> mixins = className == null ? null : MIXINS.get(className);
                return mixins == null ? null : weaveAll(buffer, mixins);
            }
        });
    }

    private static JsonElement readJson(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private static void loadConfig(ClassLoader cl, String config, boolean client) throws IOException {
        InputStream in = cl.getResourceAsStream(config);
        if (in == null) throw new IOException("Mixin config " + config + " not found");
        JsonObject json = readJson(in).getAsJsonObject();
        String pkg = json.get("package").getAsString();
        for (String section : new String[] {"mixins", client ? "client" : "server"}) {
            if (!json.has(section)) continue;
            for (JsonElement name : json.getAsJsonArray(section)) {
                String internal = (pkg + "." + name.getAsString()).replace('.', '/');
                byte[] bytes;
                try (InputStream cin = cl.getResourceAsStream(internal + ".class")) {
                    if (cin == null) throw new IOException("Mixin class " + internal + " not found (" + config + ")");
                    bytes = cin.readAllBytes();
                }
                ClassNode node = new ClassNode();
                new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
                AnnotationNode mixin = find(node.visibleAnnotations, node.invisibleAnnotations, MIXIN);
                Object targets = mixin == null ? null : value(mixin, "value");
                if (!(targets instanceof List)) throw new IOException(internal + " has no @Mixin targets");
                for (Object target : (List<?>) targets) {
                    MIXINS.computeIfAbsent(((Type) target).getInternalName(), k -> new ArrayList<>())
                            .add(Map.entry(internal, bytes));
                }
            }
        }
    }

    private static byte[] weaveAll(byte[] buffer, List<Map.Entry<String, byte[]>> mixins) {
        try {
            ClassNode target = new ClassNode();
            new ClassReader(buffer).accept(target, 0);
            // End of the code already inserted at the head of each method, so that handlers run in config order
            Map<MethodNode, AbstractInsnNode> heads = new IdentityHashMap<>();
            for (Map.Entry<String, byte[]> mixin : mixins) weave(target, mixin.getKey(), mixin.getValue(), heads);
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            target.accept(writer);
            return writer.toByteArray();
        } catch (Throwable t) {
            t.printStackTrace();
            System.err.flush();
            Runtime.getRuntime().halt(1);
            return null;
        }
    }

    private static void weave(ClassNode t, String mixinName, byte[] bytes, Map<MethodNode, AbstractInsnNode> heads) {
        ClassNode raw = new ClassNode();
        new ClassReader(bytes).accept(raw, 0);
        // Every field and method without @Shadow gets this prefix, whether or not it carries
        // @Unique. SpongePowered Mixin keeps member names, so its mixin methods can overwrite or
        // implement target methods, and it renames only @Unique members that clash.
        String prefix = "mixin$" + mixinName.substring(mixinName.lastIndexOf('/') + 1) + "$";
        Set<String> fields = new HashSet<>();
        Set<String> methods = new HashSet<>();
        for (FieldNode f : raw.fields) {
            if (!isShadow(f.visibleAnnotations, f.invisibleAnnotations)) fields.add(f.name);
        }
        for (MethodNode m : raw.methods) {
            if (!isShadow(m.visibleAnnotations, m.invisibleAnnotations) && !m.name.startsWith("<")) {
                methods.add(m.name + m.desc);
            }
        }
        Remapper remapper = new Remapper(Opcodes.ASM9) {
            @Override
            public String map(String internalName) {
                return internalName.equals(mixinName) ? t.name : internalName;
            }

            @Override
            public String mapFieldName(String owner, String name, String descriptor) {
                return owner.equals(mixinName) && fields.contains(name) ? prefix + name : name;
            }

            @Override
            public String mapMethodName(String owner, String name, String descriptor) {
                return owner.equals(mixinName) && methods.contains(name + descriptor) ? prefix + name : name;
            }
        };
        ClassNode m = new ClassNode();
        raw.accept(new ClassRemapper(m, remapper));

        if ((t.version & 0xFFFF) < (m.version & 0xFFFF)) t.version = m.version;
        for (String itf : m.interfaces) {
            if (!t.interfaces.contains(itf)) t.interfaces.add(itf);
        }
        for (FieldNode f : m.fields) {
            if (isShadow(f.visibleAnnotations, f.invisibleAnnotations)) continue;
            f.access &= ~Opcodes.ACC_FINAL;
            t.fields.add(f);
        }
        List<MethodNode> targetMethods = new ArrayList<>(t.methods);
        List<MethodNode> injectors = new ArrayList<>();
        for (MethodNode method : m.methods) {
            // Mixin constructors are skipped, so initial values the mixin gives its own instance
            // fields never reach the target. SpongePowered Mixin copies those initialisers into
            // the target's constructors.
            if (method.name.equals("<init>") || (method.access & Opcodes.ACC_ABSTRACT) != 0
                    || isShadow(method.visibleAnnotations, method.invisibleAnnotations)) {
                continue;
            }
            if (method.name.equals("<clinit>")) {
                method.name = prefix + "clinit";
                method.access = Opcodes.ACC_PRIVATE | Opcodes.ACC_STATIC | Opcodes.ACC_SYNTHETIC;
                callFromClinit(t, method.name, heads);
            } else if (find(method.visibleAnnotations, method.invisibleAnnotations, INJECT) != null) {
                injectors.add(method);
            }
            t.methods.add(method);
        }
        for (MethodNode handler : injectors) inject(t, mixinName, targetMethods, handler, heads);
    }

    private static void callFromClinit(ClassNode t, String name, Map<MethodNode, AbstractInsnNode> heads) {
        boolean itf = (t.access & Opcodes.ACC_INTERFACE) != 0;
        InsnList call = new InsnList();
        call.add(new MethodInsnNode(Opcodes.INVOKESTATIC, t.name, name, "()V", itf));
        for (MethodNode method : t.methods) {
            if (method.name.equals("<clinit>")) {
                insertAtHead(method, call, heads);
                return;
            }
        }
        MethodNode clinit = new MethodNode(Opcodes.ACC_STATIC, "<clinit>", "()V", null, null);
        clinit.instructions.add(new InsnNode(Opcodes.RETURN));
        insertAtHead(clinit, call, heads);
        t.methods.add(clinit);
    }

    private static void insertAtHead(MethodNode method, InsnList code, Map<MethodNode, AbstractInsnNode> heads) {
        AbstractInsnNode last = code.getLast();
        AbstractInsnNode previous = heads.get(method);
        if (previous == null) {
            method.instructions.insert(code);
        } else {
            method.instructions.insert(previous, code);
        }
        heads.put(method, last);
    }

    private static void inject(ClassNode t, String mixinName, List<MethodNode> targetMethods, MethodNode handler,
                               Map<MethodNode, AbstractInsnNode> heads) {
        AnnotationNode inject = find(handler.visibleAnnotations, handler.invisibleAnnotations, INJECT);
        Object at = value(inject, "at");
        for (Object point : at instanceof List ? (List<?>) at : List.of(at)) {
            Object where = point instanceof AnnotationNode ? value((AnnotationNode) point, "value") : null;
            if (!"HEAD".equals(where)) fail(mixinName, "unsupported @At(" + where + ") on " + handler.name);
        }
        Object names = value(inject, "method");
        for (Object spec : names instanceof List ? (List<?>) names : List.of(names)) {
            // The selector is matched against the target's method names exactly as written, with
            // no refmap. Mixin under Fabric can translate selectors through a refmap.
            String name = String.valueOf(spec);
            String desc = null;
            if (name.indexOf('(') >= 0) {
                desc = name.substring(name.indexOf('('));
                name = name.substring(0, name.indexOf('('));
            }
            boolean found = false;
            for (MethodNode target : targetMethods) {
                if (target.name.equals(name) && (desc == null || target.desc.equals(desc))) {
                    injectHead(t, mixinName, target, handler, heads);
                    found = true;
                }
            }
            if (!found) fail(mixinName, "target method " + spec + " not found in " + t.name);
        }
    }

    private static void injectHead(ClassNode t, String mixinName, MethodNode target, MethodNode handler,
                                   Map<MethodNode, AbstractInsnNode> heads) {
        boolean targetStatic = (target.access & Opcodes.ACC_STATIC) != 0;
        boolean handlerStatic = (handler.access & Opcodes.ACC_STATIC) != 0;
        if (!handlerStatic && targetStatic) {
            fail(mixinName, "instance handler " + handler.name + " cannot inject into static " + target.name);
        }
        Type[] targetArgs = Type.getArgumentTypes(target.desc);
        Type[] handlerArgs = Type.getArgumentTypes(handler.desc);
        String callback = Type.getReturnType(target.desc).getSort() == Type.VOID ? CI : CIR;
        InsnList code = new InsnList();
        if (!handlerStatic) code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        int slot = targetStatic ? 0 : 1;
        for (int i = 0; i < handlerArgs.length - 1; i++) {
            if (i >= targetArgs.length) fail(mixinName, "handler " + handler.name + " takes too many arguments");
            code.add(new VarInsnNode(targetArgs[i].getOpcode(Opcodes.ILOAD), slot));
            slot += targetArgs[i].getSize();
        }
        code.add(new TypeInsnNode(Opcodes.NEW, callback));
        code.add(new InsnNode(Opcodes.DUP));
        code.add(new LdcInsnNode(target.name));
        code.add(new InsnNode(Opcodes.ICONST_0));
        code.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, callback, "<init>", "(Ljava/lang/String;Z)V", false));
        boolean itf = (t.access & Opcodes.ACC_INTERFACE) != 0;
        int opcode = handlerStatic ? Opcodes.INVOKESTATIC
                : (handler.access & Opcodes.ACC_PRIVATE) != 0 ? Opcodes.INVOKESPECIAL
                : itf ? Opcodes.INVOKEINTERFACE : Opcodes.INVOKEVIRTUAL;
        code.add(new MethodInsnNode(opcode, t.name, handler.name, handler.desc, itf));
        insertAtHead(target, code, heads);
    }

    private static void fail(String mixinName, String message) {
        System.err.println("Mixin " + mixinName.replace('/', '.') + " failed: " + message);
        System.err.flush();
        Runtime.getRuntime().halt(1);
    }

    private static boolean isShadow(List<AnnotationNode> visible, List<AnnotationNode> invisible) {
        return find(visible, invisible, SHADOW) != null;
    }

    private static AnnotationNode find(List<AnnotationNode> visible, List<AnnotationNode> invisible, String desc) {
        for (List<AnnotationNode> list : List.of(visible == null ? List.<AnnotationNode>of() : visible,
                invisible == null ? List.<AnnotationNode>of() : invisible)) {
            for (AnnotationNode a : list) {
                if (a.desc.equals(desc)) return a;
            }
        }
        return null;
    }

    private static Object value(AnnotationNode annotation, String key) {
        if (annotation.values == null) return null;
        for (int i = 0; i + 1 < annotation.values.size(); i += 2) {
            if (key.equals(annotation.values.get(i))) return annotation.values.get(i + 1);
        }
        return null;
    }
}
