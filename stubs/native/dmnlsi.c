/*
 * Stand-in for the native library dmnlsi of the licensing update (UpdateNLSProduct): the client's
 * preferred tree, the tree's schema and the licence service provider objects, kept in the network
 * root folder (Java system property netware.root), whose names are matched ignoring case.
 *
 *   <root>/.attributes                     "Preferred Tree: <TREE>", the client's preferred tree
 *   <root>/Trees/<TREE>/.attributes        "Schema Extension: Licensing Services" once extended
 *   <root>/Trees/<TREE>/<O>/.../LSP_<SERVER>/.attributes   a server's licence service provider
 *
 * Each function returns 0 when done, else one of the error codes below.
 */
#include <jni.h>

#include <dirent.h>
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>

#define ERR_NO_ROOT   1	/* netware.root names no folder */
#define ERR_NO_TREE   2	/* no such tree, or no preferred tree */
#define ERR_NO_OBJECT 3	/* no such context or server object in the tree */
#define ERR_WRITE     4	/* a file could not be written */

#define PREFERRED "Preferred Tree"
#define SCHEMA "Schema Extension: Licensing Services"

/* the tree that was preferred before the last setPreferredTree(tree, false); "" for none */
static char saved[256];
static int hasSaved;

/* Copies the bytes of a Java byte array into buf as a C string; null gives "". */
static void text(JNIEnv *env, jbyteArray bytes, char *buf, int size)
{
	int n = 0;
	if (bytes != NULL)
	{
		n = (*env)->GetArrayLength(env, bytes);
		if (n > size - 1)
			n = size - 1;
		(*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *) buf);
	}
	buf[n] = '\0';
}

/* Puts the network root folder in buf; 0 when it is a folder. */
static int root(JNIEnv *env, char *buf, int size)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
		"(Ljava/lang/String;)Ljava/lang/String;");
	jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get,
		(*env)->NewStringUTF(env, "netware.root"));
	struct stat st;
	if (value == NULL)
		return ERR_NO_ROOT;
	const char *path = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(buf, size, "%s", path);
	(*env)->ReleaseStringUTFChars(env, value, path);
	return stat(buf, &st) == 0 && S_ISDIR(st.st_mode) ? 0 : ERR_NO_ROOT;
}

/* Puts dir/<the entry named name, ignoring case> in out; 0 when there is one. */
static int find(const char *dir, const char *name, char *out, int size)
{
	DIR *d = opendir(dir);
	struct dirent *e;
	int found = -1;
	while (d != NULL && found != 0 && (e = readdir(d)) != NULL)
		if (strcasecmp(e->d_name, name) == 0)
		{
			snprintf(out, size, "%s/%s", dir, e->d_name);
			found = 0;
		}
	if (d != NULL)
		closedir(d);
	return found;
}

/*
 * Rewrites the .attributes file of dir: drops the lines of the attribute name (when name is not
 * null), then adds line unless the file holds it already (when line is not null). A file left
 * empty is removed.
 */
static int putLine(const char *dir, const char *name, const char *line)
{
	char path[4096], buf[1024], *kept = NULL;
	size_t len = 0;
	int present = 0;
	snprintf(path, sizeof path, "%s/.attributes", dir);
	FILE *f = fopen(path, "r");
	while (f != NULL && fgets(buf, sizeof buf, f) != NULL)
	{
		buf[strcspn(buf, "\r\n")] = '\0';
		if (name != NULL && strncasecmp(buf, name, strlen(name)) == 0 && buf[strlen(name)] == ':')
			continue;
		if (line != NULL && strcasecmp(buf, line) == 0)
			present = 1;
		kept = realloc(kept, len + strlen(buf) + 2);
		len += sprintf(kept + len, "%s\n", buf);
	}
	if (f != NULL)
		fclose(f);
	if (kept == NULL && line == NULL)
		return remove(path) == 0 || errno == ENOENT ? 0 : ERR_WRITE;
	f = fopen(path, "w");
	if (f == NULL)
	{
		free(kept);
		return ERR_WRITE;
	}
	if (kept != NULL)
		fputs(kept, f);
	if (line != NULL && !present)
		fprintf(f, "%s\n", line);
	free(kept);
	return fclose(f) == 0 ? 0 : ERR_WRITE;
}

/* Puts the preferred tree in buf ("" for none). */
static void preferred(const char *top, char *buf, int size)
{
	char path[4096], line[1024];
	snprintf(path, sizeof path, "%s/.attributes", top);
	FILE *f = fopen(path, "r");
	buf[0] = '\0';
	while (f != NULL && fgets(line, sizeof line, f) != NULL)
	{
		line[strcspn(line, "\r\n")] = '\0';
		if (strncasecmp(line, PREFERRED ":", strlen(PREFERRED) + 1) == 0)
			snprintf(buf, size, "%s", line + strlen(PREFERRED) + 1 + strspn(line + strlen(PREFERRED) + 1, " "));
	}
	if (f != NULL)
		fclose(f);
}

/* Puts the folder of the tree named by bytes, else of the preferred tree, in out. */
static int treeFolder(JNIEnv *env, jbyteArray bytes, char *out, int size)
{
	char top[4096], name[256], trees[4096];
	int err = root(env, top, sizeof top);
	if (err != 0)
		return err;
	text(env, bytes, name, sizeof name);
	if (name[0] == '\0')
		preferred(top, name, sizeof name);
	if (name[0] == '\0' || find(top, "Trees", trees, sizeof trees) != 0
		|| find(trees, name, out, size) != 0)
		return ERR_NO_TREE;
	return 0;
}

/*
 * flag false: makes the tree the preferred tree, remembering the one before; fails for a tree
 * that is not there. flag true: brings back the tree that was preferred before.
 */
JNIEXPORT jint JNICALL Java_com_novell_service_licensing_nlsi_UpdateNLSProduct_setPreferredTree(
	JNIEnv *env, jobject self, jbyteArray treeName, jboolean flag)
{
	char top[4096], tree[4096], line[512];
	int err = root(env, top, sizeof top);
	if (err != 0)
		return err;
	if (flag)
	{
		if (!hasSaved)
			return 0;
		hasSaved = 0;
		snprintf(line, sizeof line, "%s: %s", PREFERRED, saved);
		return putLine(top, PREFERRED, saved[0] == '\0' ? NULL : line);
	}
	if (treeName == NULL || (err = treeFolder(env, treeName, tree, sizeof tree)) != 0)
		return treeName == NULL ? ERR_NO_TREE : err;
	preferred(top, saved, sizeof saved);
	hasSaved = 1;
	snprintf(line, sizeof line, "%s: %s", PREFERRED, strrchr(tree, '/') + 1);
	return putLine(top, PREFERRED, line);
}

/* Extends the schema of the tree named (host is not used), else of the preferred tree. */
JNIEXPORT jint JNICALL Java_com_novell_service_licensing_nlsi_UpdateNLSProduct_updateSchema(
	JNIEnv *env, jobject self, jbyteArray host, jbyteArray treeName)
{
	char tree[4096];
	int err = treeFolder(env, treeName, tree, sizeof tree);
	return err != 0 ? err : putLine(tree, NULL, SCHEMA);
}

/*
 * Creates the licence service provider object LSP_<SERVER> of the server ("FS2.SALES.ACME") in
 * the server's context of the tree named (else of the preferred tree). p1 and cp are not used.
 */
JNIEXPORT jint JNICALL Java_com_novell_service_licensing_nlsi_UpdateNLSProduct_installLSP(
	JNIEnv *env, jobject self, jbyteArray server, jbyteArray p1, jbyteArray cp, jbyteArray treeName)
{
	char dir[4096], next[4096], name[256], line[512], *part;
	int err = treeFolder(env, treeName, dir, sizeof dir);
	if (err != 0)
		return err;
	text(env, server, name, sizeof name);
	/* the context, from the tree root down: the dotted parts after the first, last first */
	while ((part = strrchr(name, '.')) != NULL)
	{
		*part = '\0';
		if (find(dir, part + 1, next, sizeof next) != 0)
			return ERR_NO_OBJECT;
		strcpy(dir, next);
	}
	if (name[0] == '\0' || find(dir, name, next, sizeof next) != 0)
		return ERR_NO_OBJECT;
	for (part = name; *part != '\0'; part++)
		if (*part >= 'a' && *part <= 'z')
			*part -= 'a' - 'A';
	snprintf(next, sizeof next, "%s/LSP_%s", dir, name);
	mkdir(next, 0777);
	err = putLine(next, "Object Class", "Object Class: License Service Provider");
	text(env, server, name, sizeof name);
	snprintf(line, sizeof line, "Host Server: %s", name);
	return err != 0 ? err : putLine(next, "Host Server", line);
}
