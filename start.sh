#!/usr/bin/env bash
# Starts the stand-in game with the mod, single player, as Fabric would: the mixin agent, then the entrypoints.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -DskipTests package
exec java -javaagent:stubs/target/stubs.jar=client -cp "mod/target/classes:$(cat mod/target/classpath.txt)" net.minecraft.client.main.Main
